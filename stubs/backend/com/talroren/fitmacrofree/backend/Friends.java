// Stand-in for the app's REST server: friends (v1/friend/*). A follow link lives in the follower's
// "friend" list: {cve_friend, cve_user_follower, cve_user_followed, date_sended, date_accept (null while
// pending), access (the digits the followed user shares: 1 foods, 2 days, 3 recipes, 4 weight)}.
// A followed user's days, weights, foods and recipes are read from that account's stored lists.
package com.talroren.fitmacrofree.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Friends {
    private static final int OK = 1000;
    private static final int ERROR = 2000;

    private Friends() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.on("v1/friend/list", request -> ok(list(store, request.idUser, true)));
        backend.on("v1/friend/request", request -> ok(list(store, request.idUser, false)));
        backend.on("v1/friend/fitmacrers", request -> {
            JsonObject data = new JsonObject();
            data.add("myFitmacrers", list(store, request.idUser, true));
            data.add("followers", list(store, request.idUser, false));
            return ok(data);
        });
        backend.on("v1/friend/find", request -> find(store, request));
        backend.on("v1/friend/invitation", request -> invite(store, request));
        backend.on("v1/friend/cancel", request -> {
            // the follower withdraws its request (cve_user_followed), or the followed user rejects
            // or removes a follower (cve_user_follower)
            boolean follower = request.get("cve_user_followed") != null;
            int me = request.idUser;
            int other = number(request.get(follower ? "cve_user_followed" : "cve_user_follower"));
            JsonObject link = follower ? link(store, me, other) : link(store, other, me);
            if (link == null) {
                return refuse("There is no such request.");
            }
            store.byId(link.get("cve_user_follower").getAsInt()).list("friend").remove(link);
            return ok(link.deepCopy());
        });
        backend.on("v1/friend/accept", request -> {
            JsonObject link = link(store, number(request.get("cve_user_follower")), request.idUser);
            if (link == null) {
                return refuse("There is no such request.");
            }
            link.addProperty("date_accept", request.get("date_accept"));
            link.addProperty("access", permit(request));
            return ok(link.deepCopy());
        });
        backend.on("v1/friend/permis", request -> {
            JsonObject link = link(store, number(request.get("cve_user_follower")), request.idUser);
            if (link == null || link.get("date_accept").isJsonNull()) {
                return refuse("There is no such follower.");
            }
            link.addProperty("access", permit(request));
            return ok(link.deepCopy());
        });
        backend.on("v1/friend/datadays", request -> {
            Store.Account friend = shared(store, request, "2");
            return friend == null ? refuse("Not shared.") : ok(day(store, friend, request.get("date")));
        });
        backend.on("v1/friend/weights", request -> {
            Store.Account friend = shared(store, request, "4");
            return friend == null ? refuse("Not shared.") : ok(weights(friend));
        });
        backend.on("v1/friend/foods", request -> {
            Store.Account friend = shared(store, request, "1");
            return friend == null ? refuse("Not shared.") : ok(foods(friend, false));
        });
        backend.on("v1/friend/recipes", request -> {
            Store.Account friend = shared(store, request, "3");
            return friend == null ? refuse("Not shared.") : ok(foods(friend, true));
        });
        backend.on("v1/friend/user", request -> {
            // every part that both the request's permis and the friend's grant name
            JsonObject link = link(store, request.idUser, number(request.get("cve_user_followed")));
            if (link == null || link.get("date_accept").isJsonNull()) {
                return refuse("Not shared.");
            }
            Store.Account friend = store.byId(link.get("cve_user_followed").getAsInt());
            String access = link.get("access").getAsString();
            String permis = request.get("permis") == null ? access : request.get("permis");
            JsonObject data = new JsonObject();
            data.add("friend", row(store, request.idUser, link, friend));
            if (access.contains("2") && permis.contains("2")) {
                data.add("datadays", day(store, friend, request.get("date")));
            }
            if (access.contains("4") && permis.contains("4")) {
                data.add("weights", weights(friend).get("weights"));
            }
            if (access.contains("1") && permis.contains("1")) {
                data.add("foods", foods(friend, false).get("foods"));
            }
            if (access.contains("3") && permis.contains("3")) {
                data.add("recipes", foods(friend, true).get("recipes"));
            }
            return ok(data);
        });
    }

    private static JsonObject ok(JsonObject data) {
        return Backend.answer(OK, data);
    }

    private static JsonObject refuse(String message) {
        JsonObject data = new JsonObject();
        data.addProperty("message", message);
        return Backend.answer(ERROR, data);
    }

    private static int number(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The digits the followed user grants (the app sends them in order, "" for none). */
    private static String permit(Backend.Request request) {
        return request.get("permit") == null ? "" : request.get("permit");
    }

    /** The link follower → followed, pending or accepted, or null. */
    private static JsonObject link(Store store, int follower, int followed) {
        Store.Account account = store.byId(follower);
        if (account == null) {
            return null;
        }
        for (JsonObject link : account.list("friend")) {
            if (link.get("cve_user_followed").getAsInt() == followed) {
                return link;
            }
        }
        return null;
    }

    /** The followed user of the request (cve_user_followed), if it shares the digit with the caller. */
    private static Store.Account shared(Store store, Backend.Request request, String digit) {
        JsonObject link = link(store, request.idUser, number(request.get("cve_user_followed")));
        if (link == null || link.get("date_accept").isJsonNull() || !link.get("access").getAsString().contains(digit)) {
            return null;
        }
        return store.byId(link.get("cve_user_followed").getAsInt());
    }

    /** Whom the user follows (following) or who follows the user, each row telling of the other user. */
    private static JsonObject list(Store store, int me, boolean following) {
        JsonArray users = new JsonArray();
        for (Store.Account account : store.accounts()) {
            for (JsonObject link : account.list("friend")) {
                int follower = link.get("cve_user_follower").getAsInt();
                int followed = link.get("cve_user_followed").getAsInt();
                if (following ? follower == me : followed == me) {
                    users.add(row(store, me, link, store.byId(following ? followed : follower)));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("have", users.size() > 0);
        data.add("users", users);
        return data;
    }

    /** A link as models.Friend reads it, with the other user's name, followers and last logged day. */
    private static JsonObject row(Store store, int me, JsonObject link, Store.Account other) {
        JsonObject row = link.deepCopy();
        for (String key : new String[]{"username", "email", "gender", "birthday"}) {
            row.add(key, other.user.has(key) ? other.user.get(key) : JsonNull.INSTANCE);
        }
        int followers = 0;
        for (Store.Account account : store.accounts()) {
            JsonObject follows = link(store, account.id(), other.id());
            followers += follows != null && !follows.get("date_accept").isJsonNull() ? 1 : 0;
        }
        row.addProperty("followers", String.valueOf(followers));
        String last = null;
        for (JsonObject entry : other.list("dataDay")) {
            String date = entry.get("date").getAsString().substring(0, 10);
            last = last == null || date.compareTo(last) > 0 ? date : last;
        }
        row.addProperty("last_date", last);
        row.addProperty("followed", link(store, me, other.id()) != null);
        return row;
    }

    private static JsonObject find(Store store, Backend.Request request) {
        String text = request.get("email_or_username") == null ? "" : request.get("email_or_username").trim().toLowerCase();
        JsonArray users = new JsonArray();
        for (Store.Account account : store.accounts()) {
            String username = account.user.get("username").getAsString().toLowerCase();
            String email = account.user.get("email").getAsString().toLowerCase();
            if (account.id() != request.idUser && !text.isEmpty() && (username.contains(text) || email.contains(text))) {
                JsonObject user = new JsonObject();
                for (String key : new String[]{"id", "username", "email", "cve_level", "gender"}) {
                    if (account.user.has(key)) {
                        user.add(key, account.user.get(key));
                    }
                }
                user.addProperty("isFriend", link(store, request.idUser, account.id()) != null);
                users.add(user);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("find", users.size() > 0);
        data.add("users", users);
        return ok(data);
    }

    private static JsonObject invite(Store store, Backend.Request request) {
        Store.Account me = store.byId(request.idUser);
        Store.Account other = store.byId(number(request.get("cve_user_followed")));
        if (me == null || other == null || other == me) {
            return refuse("There is no such user.");
        }
        JsonObject link = link(store, me.id(), other.id());
        if (link == null) {
            int id = 0;
            for (Store.Account account : store.accounts()) {
                for (JsonObject each : account.list("friend")) {
                    id = Math.max(id, each.get("cve_friend").getAsInt());
                }
            }
            link = new JsonObject();
            link.addProperty("cve_friend", id + 1);
            link.addProperty("cve_user_follower", me.id());
            link.addProperty("cve_user_followed", other.id());
            link.addProperty("date_sended", request.get("date_sended"));
            link.add("date_accept", JsonNull.INSTANCE);
            link.addProperty("access", "");
            me.list("friend").add(link);
        }
        JsonObject data = new JsonObject();
        data.add("friend", link.deepCopy());
        return ok(data);
    }

    /**
     * The friend's day for date: the profile of that day's entries (else the current one) with its
     * meals, and under each meal's id the meal's entries, each with its food.
     */
    private static JsonObject day(Store store, Store.Account friend, String date) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonObject entry : friend.list("dataDay")) {
            if (entry.get("date").getAsString().startsWith(String.valueOf(date))) {
                entries.add(entry);
            }
        }
        JsonObject profile = null;
        for (JsonObject each : friend.list("profile")) {
            boolean ofDay = !entries.isEmpty() && each.get("id").getAsInt() == entries.get(0).get("id_profile").getAsInt();
            boolean current = each.has("status") && each.get("status").getAsInt() == 1;
            profile = ofDay || (profile == null && current) ? each : profile;
        }
        JsonObject data = new JsonObject();
        data.addProperty("have", !entries.isEmpty() && profile != null);
        if (profile == null) {
            return data;
        }
        data.add("profile", profile.deepCopy());
        JsonArray meals = new JsonArray();
        for (JsonObject meal : friend.list("meal")) {
            if (meal.get("id_profile").getAsInt() != profile.get("id").getAsInt()) {
                continue;
            }
            meals.add(meal.deepCopy());
            JsonArray ofMeal = new JsonArray();
            for (JsonObject entry : entries) {
                JsonObject food = food(store, friend, entry);
                if (entry.get("id_meal").getAsInt() == meal.get("id").getAsInt() && food != null) {
                    JsonObject copy = entry.deepCopy();
                    copy.add("food", food);
                    ofMeal.add(copy);
                }
            }
            if (ofMeal.size() > 0) {
                data.add(meal.get("id").getAsString(), ofMeal);
            }
        }
        data.add("meals", meals);
        return data;
    }

    /**
     * An entry's food: the one it carries, else the user's own food with its id (id_food), else the
     * server's food with its key (cve_food) from the catalogue or the foods the user downloaded.
     */
    private static JsonObject food(Store store, Store.Account friend, JsonObject entry) {
        if (entry.has("food") && entry.get("food").isJsonObject()) {
            return entry.get("food").getAsJsonObject().deepCopy();
        }
        int idFood = entry.has("id_food") ? entry.get("id_food").getAsInt() : 0;
        int cveFood = entry.has("cve_food") ? entry.get("cve_food").getAsInt() : 0;
        for (JsonObject food : friend.list("food")) {
            if (food.has("cve_food_user") && food.get("cve_food_user").getAsInt() == idFood) {
                return food.deepCopy();
            }
        }
        List<JsonObject> server = new ArrayList<>(store.catalogue);
        server.addAll(friend.list("foodF"));
        for (JsonObject food : server) {
            if (cveFood != 0 && food.get("cve_food").getAsInt() == cveFood) {
                JsonObject copy = food.deepCopy();
                copy.remove("cve_food_user");
                return copy;
            }
        }
        return null;
    }

    /** The friend's weights, oldest first. */
    private static JsonObject weights(Store.Account friend) {
        List<JsonObject> sorted = new ArrayList<>(friend.list("weight"));
        sorted.sort(Comparator.comparing(weight -> weight.get("date").getAsString()));
        JsonArray weights = new JsonArray();
        sorted.forEach(weight -> weights.add(weight.deepCopy()));
        JsonObject data = new JsonObject();
        data.addProperty("have", weights.size() > 0);
        data.add("weights", weights);
        return data;
    }

    /** The friend's own foods, or own recipes (each with its ingredients), under "foods" / "recipes". */
    private static JsonObject foods(Store.Account friend, boolean recipes) {
        JsonArray foods = new JsonArray();
        for (JsonObject food : friend.list("food")) {
            boolean recipe = food.has("recipe") && food.get("recipe").getAsInt() == 1;
            if (recipe != recipes) {
                continue;
            }
            JsonObject copy = food.deepCopy();
            for (JsonObject each : friend.list("recipe")) {
                if (recipe && food.has("cve_food_user") && each.get("id_food").getAsInt() == food.get("cve_food_user").getAsInt()) {
                    copy.add("ingredients", each.get("ingredient").deepCopy());
                }
            }
            foods.add(copy);
        }
        JsonObject data = new JsonObject();
        data.addProperty("have", foods.size() > 0);
        data.add(recipes ? "recipes" : "foods", foods);
        return data;
    }
}
