// Stand-in for the app's REST server: the recipe catalogue (v1/post/index) and its ratings (v2/recipef/*).
package com.talroren.fitmacrofree.backend;

final class Recipes {
    private Recipes() {
    }

    static void register(Backend backend) {
    }
}
