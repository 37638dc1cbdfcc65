// Stand-in for the app's REST server: the food catalogue search (v1/food/index), day entries (v2/dataday/*) and news (v1/news/index).
package com.talroren.fitmacrofree.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Days {
    private static final int OK = 1000;
    private static final int ERROR = 2000;

    private Days() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        List<JsonObject> news = Store.seed("news.json");
        news.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
        backend.on("v1/food/index", request -> {
            String name = request.get("nameFood") == null ? "" : request.get("nameFood").trim().toLowerCase();
            JsonArray foods = new JsonArray();
            for (JsonObject food : store.catalogue) {
                if (food.get("name").getAsString().toLowerCase().contains(name)) {
                    foods.add(food.deepCopy());
                }
            }
            JsonObject data = new JsonObject();
            data.add("foods", foods);
            return Backend.answer(OK, data);
        });
        backend.on("v2/dataday/create", request -> upsert(store, request));
        backend.on("v2/dataday/update", request -> upsert(store, request));
        backend.on("v2/dataday/delete", request -> {
            Store.Account account = store.byId(request.idUser);
            if (account == null || request.json == null) {
                return Backend.answer(ERROR, new JsonObject());
            }
            account.list("dataDay").removeIf(entry -> sameId(entry, request.json));
            return Backend.answer(OK, new JsonObject());
        });
        backend.on("v2/dataday/get", request -> day(store, request));
        backend.on("v2/dataday/geterror", request -> {
            JsonArray broken = new JsonArray();
            Store.Account account = store.byId(request.idUser);
            for (JsonObject entry : account == null ? new ArrayList<JsonObject>() : account.list("dataDay")) {
                int cve = entry.get("cve_food").getAsInt();
                if (cve > 0 && catalogued(store, cve) == null) {
                    broken.add(entry.deepCopy());
                }
            }
            return Backend.answer(OK, broken);
        });
        backend.on("v1/news/index", request -> {
            JsonArray list = new JsonArray();
            news.forEach(item -> list.add(item.deepCopy()));
            return Backend.answer(OK, list);
        });
    }

    private static boolean sameId(JsonObject a, JsonObject b) {
        return a.get("id").getAsInt() == b.get("id").getAsInt();
    }

    private static JsonObject catalogued(Store store, int cve) {
        for (JsonObject food : store.catalogue) {
            if (food.get("cve_food").getAsInt() == cve) {
                return food;
            }
        }
        return null;
    }

    /** Stores the entry under the device's id (replacing an earlier copy), and its catalogue food in foodF. */
    private static JsonObject upsert(Store store, Backend.Request request) {
        Store.Account account = store.byId(request.idUser);
        if (account == null || request.json == null || !request.json.has("id")) {
            return Backend.answer(ERROR, new JsonObject());
        }
        JsonObject entry = request.json.deepCopy();
        entry.remove("food");
        List<JsonObject> entries = account.list("dataDay");
        entries.removeIf(old -> sameId(old, entry));
        entries.add(entry);
        keepCatalogued(store, account, entry.get("cve_food").getAsInt(), entry.get("id_food").getAsInt());
        return Backend.answer(OK, entry.deepCopy());
    }

    /** Keeps the catalogue food cve (if it is one) in the account's foodF under the phone's id for it, idFood. */
    static void keepCatalogued(Store store, Store.Account account, int cve, int idFood) {
        JsonObject food = catalogued(store, cve);
        List<JsonObject> foods = account.list("foodF");
        if (food != null && foods.stream().noneMatch(f -> f.get("cve_food_user").getAsInt() == idFood)) {
            food = food.deepCopy();
            food.addProperty("cve_food_user", idFood);
            foods.add(food);
        }
    }

    /** The date's profile (that of its entries, else the current one) with its meals, entries and their foods. */
    private static JsonObject day(Store store, Backend.Request request) {
        Store.Account account = store.byId(request.idUser);
        String date = request.get("date");
        if (account == null || date == null) {
            return Backend.answer(ERROR, new JsonObject());
        }
        JsonObject data = new JsonObject();
        JsonArray entries = new JsonArray();
        JsonArray foodF = new JsonArray();
        JsonArray foodU = new JsonArray();
        int idProfile = -1;
        for (JsonObject entry : account.list("dataDay")) {
            if (date.equals(entry.get("date").getAsString())) {
                entries.add(entry.deepCopy());
                idProfile = entry.get("id_profile").getAsInt();
                int idFood = entry.get("id_food").getAsInt();
                for (JsonObject food : account.list("foodF")) {
                    if (food.get("cve_food_user").getAsInt() == idFood && !foodF.contains(food)) {
                        foodF.add(food.deepCopy());
                    }
                }
                for (JsonObject food : account.list("food")) {
                    if (food.has("cve_food_user") && food.get("cve_food_user").getAsInt() == idFood && !foodU.contains(food)) {
                        foodU.add(food.deepCopy());
                    }
                }
            }
        }
        for (JsonObject profile : account.list("profile")) {
            if (idProfile == -1 ? profile.has("status") && profile.get("status").getAsInt() == 1
                    : profile.get("id").getAsInt() == idProfile) {
                data.add("profile", profile.deepCopy());
                JsonArray meals = new JsonArray();
                for (JsonObject meal : account.list("meal")) {
                    if (meal.get("id_profile").getAsInt() == profile.get("id").getAsInt()) {
                        meals.add(meal.deepCopy());
                    }
                }
                data.add("meal", meals);
            }
        }
        data.add("dataday", entries);
        data.add("foodF", foodF);
        data.add("foodU", foodU);
        return Backend.answer(OK, data);
    }
}
