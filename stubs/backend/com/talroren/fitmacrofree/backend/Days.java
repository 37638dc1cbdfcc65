// Stand-in for the app's REST server: the food catalogue search (v1/food/index), day entries (v2/dataday/*) and news (v1/news/index).
package com.talroren.fitmacrofree.backend;

final class Days {
    private Days() {
    }

    static void register(Backend backend) {
    }
}
