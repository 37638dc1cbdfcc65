// Stand-in for the app's REST server: profiles, user and weights (v2/profile/*, v1/user/update, v1/weight/*) and the most used foods (v1/food/moreused).
package com.talroren.fitmacrofree.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Profiles {
    private static final int OK = 1000;
    private static final int DELETED = 2000;
    /** The user fields a person edits in the settings; the rest (name, email, keys) stay the server's. */
    private static final String[] USER_FIELDS = {"full_name", "gender", "birthday", "cve_level", "cve_metric_system", "cve_country", "photo"};
    /** How many foods food/moreused gives at most. */
    private static final int MORE_USED = 50;

    private Profiles() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.on("v2/profile/create", request -> withAccount(store, request, account -> saveProfile(account, request.json)));
        backend.on("v2/profile/update", request -> withAccount(store, request, account -> {
            JsonObject stored = find(account.list("profile"), "id", request.json.get("id"));
            if (stored != null && stored.has("deleted") && stored.get("deleted").getAsInt() == 1) {
                return Backend.answer(DELETED, new JsonObject());
            }
            return saveProfile(account, request.json);
        }));
        backend.on("v1/user/update", request -> withAccount(store, request, account -> {
            for (String field : USER_FIELDS) {
                if (request.json.has(field)) {
                    account.user.add(field, request.json.get(field));
                }
            }
            account.user.addProperty("updated_at", System.currentTimeMillis() / 1000);
            return Backend.answer(OK, account.user.deepCopy());
        }));
        backend.on("v1/weight/create", request -> withAccount(store, request, account -> {
            List<JsonObject> weights = account.list("weight");
            weights.remove(find(weights, "date", request.json.get("date")));
            weights.add(weight(request.json));
            return Backend.answer(OK, weight(request.json));
        }));
        backend.on("v1/weight/update", request -> withAccount(store, request, account -> {
            List<JsonObject> weights = account.list("weight");
            JsonObject stored = find(weights, "id", request.json.get("id"));
            if (stored == null) {
                return Backend.answer(DELETED, new JsonObject());
            }
            weights.set(weights.indexOf(stored), weight(request.json));
            return Backend.answer(OK, weight(request.json));
        }));
        backend.on("v1/weight/delete", request -> withAccount(store, request, account -> {
            List<JsonObject> weights = account.list("weight");
            JsonObject stored = find(weights, "date", request.json.get("date"));
            weights.remove(stored != null ? stored : find(weights, "id", request.json.get("id")));
            return Backend.answer(OK, new JsonObject());
        }));
        backend.on("v1/weight/get", request -> withAccount(store, request, account -> {
            List<JsonObject> weights = new ArrayList<>(account.list("weight"));
            weights.sort(Comparator.comparing((JsonObject w) -> w.get("date").getAsString()).reversed());
            JsonArray list = new JsonArray();
            weights.forEach(w -> list.add(w.deepCopy()));
            JsonObject data = new JsonObject();
            data.add("weight", list);
            return Backend.answer(OK, data);
        }));
        backend.on("v1/food/moreused", request -> {
            JsonObject data = new JsonObject();
            data.add("foods", moreUsed(store));
            return Backend.answer(OK, data);
        });
    }

    private interface Action {
        JsonObject run(Store.Account account);
    }

    /** Runs the action for the caller's account (idUser header); an unknown user gets an error without data. */
    private static JsonObject withAccount(Store store, Backend.Request request, Action action) {
        Store.Account account = store.byId(request.idUser);
        if (account == null) {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", DELETED);
            return answer;
        }
        return action.run(account);
    }

    /** The item of list whose key equals value (a stored profile, meal or weight), or null. */
    private static JsonObject find(List<JsonObject> list, String key, JsonElement value) {
        for (JsonObject item : list) {
            if (value != null && value.equals(item.get(key))) {
                return item;
            }
        }
        return null;
    }

    /** Stores the profile by the device's id (replacing an older copy) and its profileMeals as the user's meals. */
    private static JsonObject saveProfile(Store.Account account, JsonObject sent) {
        JsonObject profile = sent.deepCopy();
        JsonArray meals = profile.has("profileMeals") ? profile.remove("profileMeals").getAsJsonArray() : new JsonArray();
        List<JsonObject> profiles = account.list("profile");
        JsonObject stored = find(profiles, "id", profile.get("id"));
        if (stored == null) {
            profiles.add(profile);
        } else {
            profiles.set(profiles.indexOf(stored), profile);
        }
        List<JsonObject> storedMeals = account.list("meal");
        for (JsonElement meal : meals) {
            storedMeals.remove(find(storedMeals, "id", meal.getAsJsonObject().get("id")));
            storedMeals.add(meal.getAsJsonObject().deepCopy());
        }
        return Backend.answer(OK, profile.deepCopy());
    }

    /** A weight as the server keeps it: id, date, value, unit and notes (never null). */
    private static JsonObject weight(JsonObject sent) {
        JsonObject weight = new JsonObject();
        for (String key : new String[]{"id", "date", "value", "unit"}) {
            weight.add(key, sent.get(key));
        }
        weight.addProperty("notes", sent.has("notes") ? sent.get("notes").getAsString() : "");
        return weight;
    }

    /** The catalogue foods most logged in the day entries of all users, most logged first. */
    private static JsonArray moreUsed(Store store) {
        Map<Integer, Integer> counts = new HashMap<>();
        for (Store.Account account : store.accounts()) {
            for (JsonObject entry : account.list("dataDay")) {
                if (entry.has("cve_food") && entry.get("cve_food").getAsInt() > 0) {
                    counts.merge(entry.get("cve_food").getAsInt(), 1, Integer::sum);
                }
            }
        }
        List<JsonObject> foods = new ArrayList<>();
        for (JsonObject food : store.catalogue) {
            if (counts.containsKey(food.get("cve_food").getAsInt())) {
                foods.add(food);
            }
        }
        foods.sort(Comparator.comparing((JsonObject f) -> counts.get(f.get("cve_food").getAsInt())).reversed());
        JsonArray list = new JsonArray();
        foods.stream().limit(MORE_USED).forEach(f -> list.add(f.deepCopy()));
        return list;
    }
}
