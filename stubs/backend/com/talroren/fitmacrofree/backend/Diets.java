// Stand-in for the app's REST server: community and generated diets (v2/diet/*).
package com.talroren.fitmacrofree.backend;

final class Diets {
    private Diets() {
    }

    static void register(Backend backend) {
    }
}
