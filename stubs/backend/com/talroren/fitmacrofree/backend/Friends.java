// Stand-in for the app's REST server: friends (v1/friend/*).
package com.talroren.fitmacrofree.backend;

final class Friends {
    private Friends() {
    }

    static void register(Backend backend) {
    }
}
