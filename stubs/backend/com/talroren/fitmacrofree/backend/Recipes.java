// Stand-in for the app's REST server: the recipe catalogue (v1/post/index) and its ratings (v2/recipef/*).
package com.talroren.fitmacrofree.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Recipes {
    private Recipes() {
    }

    static void register(Backend backend) {
        JsonArray catalogue = new JsonArray();
        Store.seed("recipes.json").forEach(catalogue::add);
        backend.on("v1/post/index", request -> {
            JsonObject data = new JsonObject();
            data.add("recipes", catalogue.deepCopy());
            return Backend.answer(1000, data);
        });
    }
}
