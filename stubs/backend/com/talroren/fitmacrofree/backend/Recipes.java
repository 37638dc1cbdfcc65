// Stand-in for the app's REST server: the recipe catalogue (v1/post/index) and its ratings (v2/recipef/*).
// The catalogue is the seed file recipes.json; each rating is kept in its author's list "rating".
package com.talroren.fitmacrofree.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Recipes {
    private static final int OK = 1000;
    private static final int ERROR = 2000;

    private Recipes() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.on("v1/post/index", request -> {
            JsonArray recipes = new JsonArray();
            for (JsonObject recipe : store.recipes) {
                recipes.add(recipe.deepCopy());
            }
            JsonObject data = new JsonObject();
            data.add("recipes", recipes);
            return Backend.answer(OK, data);
        });
        backend.on("v2/recipef/getrating", request -> ratings(store, request));
        backend.on("v2/recipef/saverating", request -> {
            Store.Account account = store.byId(request.idUser);
            int idRecipe = recipe(store, request);
            if (account == null || idRecipe < 0) {
                return error(account == null ? "idUser" : "id_recipe", account == null ? "User not found." : "Recipe not found.");
            }
            JsonObject rating = own(account, idRecipe);
            if (rating == null) {
                rating = new JsonObject();
                rating.addProperty("id_recipe_rating", all(store, -1).size() + 1);
                rating.addProperty("id_recipe", idRecipe);
                rating.addProperty("cve_user_rate", account.id());
                account.list("rating").add(rating);
            }
            rating.addProperty("date_created", request.get("date"));
            rating.addProperty("value", Math.round(Float.parseFloat(request.get("value"))));
            rating.addProperty("comment", request.get("comment"));
            return ratings(store, request);
        });
    }

    /** An error answer with its message under field, and no comments (the app reads that array). */
    private static JsonObject error(String field, String message) {
        JsonObject data = new JsonObject();
        data.addProperty(field, message);
        data.add("comments", new JsonArray());
        return Backend.answer(ERROR, data);
    }

    /** The recipe the request names (id_recipe), if the catalogue holds it; else -1. */
    private static int recipe(Store store, Backend.Request request) {
        String id = request.get("id_recipe");
        for (JsonObject recipe : store.recipes) {
            if (id != null && recipe.get("cve_recipe").getAsString().equals(id)) {
                return recipe.get("cve_recipe").getAsInt();
            }
        }
        return -1;
    }

    /** The caller's own rating of the recipe, or null. */
    private static JsonObject own(Store.Account account, int idRecipe) {
        for (JsonObject rating : account.list("rating")) {
            if (rating.get("id_recipe").getAsInt() == idRecipe) {
                return rating;
            }
        }
        return null;
    }

    /** Every rating of the recipe (all of them for -1), each with its author's user name. */
    private static List<JsonObject> all(Store store, int idRecipe) {
        List<JsonObject> ratings = new ArrayList<>();
        for (Store.Account account : store.accounts()) {
            for (JsonObject rating : account.list("rating")) {
                if (idRecipe < 0 || rating.get("id_recipe").getAsInt() == idRecipe) {
                    JsonObject shown = rating.deepCopy();
                    shown.addProperty("username", account.user.get("username").getAsString());
                    ratings.add(shown);
                }
            }
        }
        return ratings;
    }

    /**
     * The recipe's ratings as the app reads them: the caller's own (average), the mean of the values
     * (rate), how many (count) and the list, newest first (comments).
     */
    private static JsonObject ratings(Store store, Backend.Request request) {
        int idRecipe = recipe(store, request);
        if (idRecipe < 0) {
            return error("id_recipe", "Recipe not found.");
        }
        List<JsonObject> ratings = all(store, idRecipe);
        ratings.sort((a, b) -> b.get("id_recipe_rating").getAsInt() - a.get("id_recipe_rating").getAsInt());
        JsonObject data = new JsonObject();
        JsonArray comments = new JsonArray();
        float sum = 0;
        for (JsonObject rating : ratings) {
            sum += rating.get("value").getAsInt();
            comments.add(rating);
            if (rating.get("cve_user_rate").getAsInt() == request.idUser) {
                data.add("average", rating);
            }
        }
        if (!ratings.isEmpty()) {
            data.addProperty("rate", sum / ratings.size());
        }
        data.addProperty("count", ratings.size());
        data.add("comments", comments);
        return Backend.answer(OK, data);
    }
}
