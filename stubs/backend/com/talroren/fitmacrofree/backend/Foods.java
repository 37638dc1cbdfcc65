// Stand-in for the app's REST server: barcodes and similar foods from the catalogue, and the user's own
// foods (v1/food/codebar, createuser, updateuser, deleteuser, send, similar). A user's foods are kept in
// the account's "food" list, keyed by cve_food_user (the phone's id), so the login snapshot restores them;
// a recipe's ingredients, sent with it, are kept in the "recipe" list and their catalogue foods in "foodF".
package com.talroren.fitmacrofree.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Foods {
    private static final int OK = 1000;
    private static final int ERROR = 2000;
    /** How many similar foods are answered when the app sends no limit. */
    private static final int SIMILAR = 5;

    private Foods() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.on("v1/food/codebar", request -> {
            JsonObject data = new JsonObject();
            data.add("food", JsonNull.INSTANCE);
            for (JsonObject food : store.catalogue) {
                if (food.has("codebar") && !food.get("codebar").isJsonNull()
                        && food.get("codebar").getAsString().equals(request.get("codebar"))) {
                    data.add("food", food.deepCopy());
                }
            }
            return Backend.answer(OK, data);
        });
        backend.on("v1/food/createuser", request -> {
            Store.Account account = store.byId(request.idUser);
            if (account == null || request.json == null) {
                return Backend.answer(ERROR, new JsonObject());
            }
            remove(account, request.json);
            keep(store, account, request.json);
            return Backend.answer(OK, request.json);
        });
        backend.on("v1/food/updateuser", request -> {
            Store.Account account = store.byId(request.idUser);
            // a food the server doesn't have was deleted there: the app drops its copy on code 2000
            if (account == null || request.json == null || !remove(account, request.json)) {
                return Backend.answer(ERROR, new JsonObject());
            }
            keep(store, account, request.json);
            return Backend.answer(OK, request.json);
        });
        backend.on("v1/food/deleteuser", request -> {
            Store.Account account = store.byId(request.idUser);
            if (account == null || request.json == null || !remove(account, request.json)) {
                return Backend.answer(ERROR, new JsonObject());
            }
            return Backend.answer(OK, new JsonObject());
        });
        // a user's food sent for the catalogue: kept aside until someone reviews it
        backend.on("v1/food/send", request -> {
            Store.Account account = store.byId(request.idUser);
            if (account == null || request.json == null) {
                return Backend.answer(ERROR, new JsonObject());
            }
            account.list("sent").add(request.json.deepCopy());
            return Backend.answer(OK, new JsonObject());
        });
        backend.on("v1/food/similar", request -> similar(store, request));
    }

    /**
     * Stores the food; a recipe's ingredients, when sent, become its "recipe" row (id_food and the
     * ingredient rows, as the login answer gives them), and their catalogue foods are kept in foodF.
     */
    private static void keep(Store store, Store.Account account, JsonObject sent) {
        JsonObject food = sent.deepCopy();
        account.list("food").add(food);
        if (!food.has("ingredients")) {
            return;
        }
        JsonArray ingredients = food.getAsJsonArray("ingredients");
        int id = food.get("cve_food_user").getAsInt();
        account.list("recipe").removeIf(recipe -> recipe.get("id_food").getAsInt() == id);
        JsonObject recipe = new JsonObject();
        recipe.addProperty("id_food", id);
        recipe.add("ingredient", ingredients.deepCopy());
        account.list("recipe").add(recipe);
        for (JsonElement each : ingredients) {
            JsonObject ingredient = each.getAsJsonObject();
            Days.keepCatalogued(store, account, ingredient.get("cve_food_ingredient").getAsInt(),
                    ingredient.get("id_food_ingredient").getAsInt());
        }
    }

    /** Removes the account's food with the same cve_food_user as food; true if there was one. */
    private static boolean remove(Store.Account account, JsonObject food) {
        if (!food.has("cve_food_user")) {
            return false;
        }
        int id = food.get("cve_food_user").getAsInt();
        return account.list("food").removeIf(item -> item.has("cve_food_user") && item.get("cve_food_user").getAsInt() == id);
    }

    /** The catalogue foods nearest the given values (distance in kcal: calories, 4 P, 4 C, 9 F), the same food left out. */
    private static JsonObject similar(Store store, Backend.Request request) {
        double[] given = new double[4];
        String[] keys = {"calories", "protein", "carbohydrates", "fat"};
        try {
            for (int i = 0; i < keys.length; i++) {
                given[i] = Double.parseDouble(request.get(keys[i]));
            }
        } catch (RuntimeException e) {
            return Backend.answer(ERROR, new JsonObject());
        }
        int limit = request.get("limit") == null ? SIMILAR : Integer.parseInt(request.get("limit"));
        List<JsonObject> foods = new ArrayList<>();
        for (JsonObject food : store.catalogue) {
            if (distance(food, given, keys) > 0.01) {
                foods.add(food);
            }
        }
        foods.sort(Comparator.comparingDouble(food -> distance(food, given, keys)));
        JsonArray answer = new JsonArray();
        for (JsonObject food : foods.subList(0, Math.min(limit, foods.size()))) {
            answer.add(food.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("foods", answer);
        return Backend.answer(OK, data);
    }

    private static double distance(JsonObject food, double[] given, String[] keys) {
        double[] weight = {1, 4, 4, 9};
        double sum = 0;
        for (int i = 0; i < keys.length; i++) {
            sum += weight[i] * Math.abs(food.get(keys[i]).getAsDouble() - given[i]);
        }
        return sum;
    }
}
