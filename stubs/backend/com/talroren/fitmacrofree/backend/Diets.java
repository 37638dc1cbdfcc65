// Stand-in for the app's REST server: community and generated diets (v2/diet/*). A community diet is
// another user's logged day (user, profile, date) with its totals; ratings are kept per diet and rater
// in the diet owner's "dietRating" list; a generated diet is a set of catalogue recipes (recipes.json)
// whose servings add up near the asked macros.
package com.talroren.fitmacrofree.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Diets {
    private static final int OK = 1000;
    /** How far each macro (or the calories) of a day may be from the asked value, as a share of it. */
    private static final double MACROS_NEAR = 0.2;
    private static final double CALORIES_NEAR = 0.1;
    private static final int MOST = 20;
    private static final String VEGETARIAN = "apto-para-vegetarianos";
    private static final Random RANDOM = new Random();

    private Diets() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.on("v2/diet/get", request -> {
            double[] asked = {number(request.get("protein")), number(request.get("carbos")), number(request.get("fat"))};
            return near(store, request.idUser, day -> {
                double distance = 0;
                for (int i = 0; i < 3; i++) {
                    double share = Math.abs(day[i] - asked[i]) / Math.max(asked[i], 1);
                    if (share > MACROS_NEAR) {
                        return -1;
                    }
                    distance += share;
                }
                return distance;
            });
        });
        backend.on("v2/diet/getbycalories", request -> {
            double asked = number(request.get("calories"));
            return near(store, request.idUser, day -> {
                double share = Math.abs(day[4] - asked) / Math.max(asked, 1);
                return share > CALORIES_NEAR ? -1 : share;
            });
        });
        backend.on("v2/diet/getdata", request -> getData(store, request));
        backend.on("v2/diet/getrating", request -> ratings(store, request));
        backend.on("v2/diet/saverating", request -> {
            Store.Account owner = store.byId((int) number(request.get("id_user")));
            Store.Account rater = store.byId(request.idUser);
            if (owner != null && rater != null) {
                JsonObject rating = ownRating(owner, request.get("id_profile"), request.get("date"), rater.id());
                if (rating == null) {
                    rating = new JsonObject();
                    rating.addProperty("id_diet_rating", nextRatingId(store));
                    rating.addProperty("cve_user", owner.id());
                    rating.addProperty("id_profile", (int) number(request.get("id_profile")));
                    rating.addProperty("date", request.get("date"));
                    rating.addProperty("cve_user_rate", rater.id());
                    rating.addProperty("username", rater.user.get("username").getAsString());
                    owner.list("dietRating").add(rating);
                }
                rating.addProperty("value", (int) number(request.get("value")));
                rating.addProperty("comment", request.get("comment"));
                rating.addProperty("date_created", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            }
            return ratings(store, request);
        });
        backend.on("v2/diet/getfitmacro", request -> generate(store.recipes, request));
    }

    /** How near a day's totals {protein, carbs, fat, fiber, calories} are: -1 when not near, else smaller is nearer. */
    private interface Nearness {
        double of(double[] day);
    }

    private static double number(String value) {
        return value == null || value.trim().isEmpty() ? 0 : Double.parseDouble(value.trim());
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }

    /** Other users' logged days whose totals are near, nearest first, as the app's RequestDiet. */
    private static JsonObject near(Store store, int idUser, Nearness nearness) {
        List<JsonObject> diets = new ArrayList<>();
        for (Store.Account account : store.accounts()) {
            if (account.id() == idUser) {
                continue;
            }
            for (Map.Entry<String, List<JsonObject>> day : days(account).entrySet()) {
                double[] totals = new double[5];
                Set<Integer> meals = new LinkedHashSet<>();
                for (JsonObject entry : day.getValue()) {
                    JsonObject food = food(store, account, entry);
                    if (food != null && number(text(food, "amount")) > 0) {
                        double portion = entry.get("amount").getAsDouble() / number(text(food, "amount"));
                        String[] keys = {"protein", "carbohydrates", "fat", "fiber"};
                        for (int i = 0; i < keys.length; i++) {
                            totals[i] += number(text(food, keys[i])) * portion;
                        }
                        totals[4] += calories(food) * portion;
                        meals.add(entry.get("id_meal").getAsInt());
                    }
                }
                double distance = meals.isEmpty() ? -1 : nearness.of(totals);
                if (distance >= 0) {
                    JsonObject first = day.getValue().get(0);
                    JsonObject diet = new JsonObject();
                    diet.addProperty("tprotein", round(totals[0]));
                    diet.addProperty("tcarbos", round(totals[1]));
                    diet.addProperty("tfat", round(totals[2]));
                    diet.addProperty("tfiber", round(totals[3]));
                    diet.addProperty("cal", round(totals[4]));
                    diet.addProperty("id_user", account.id());
                    diet.addProperty("id_profile", first.get("id_profile").getAsInt());
                    diet.addProperty("number_meal", meals.size());
                    diet.addProperty("date", first.get("date").getAsString());
                    diet.addProperty("distance", distance);
                    diets.add(diet);
                }
            }
        }
        diets.sort(Comparator.comparingDouble(diet -> diet.get("distance").getAsDouble()));
        JsonArray data = new JsonArray();
        for (JsonObject diet : diets.subList(0, Math.min(MOST, diets.size()))) {
            diet.remove("distance");
            data.add(diet);
        }
        return Backend.answer(OK, data);
    }

    /** A food's calories as the app counts them: from its macros (4, 4 and 9 kcal a gram), whole. */
    private static int calories(JsonObject food) {
        return (int) ((float) number(text(food, "fat")) * 9 + (float) number(text(food, "carbohydrates")) * 4
                + (float) number(text(food, "protein")) * 4);
    }

    /** A user's day entries by (profile, date), in the order logged. */
    private static Map<String, List<JsonObject>> days(Store.Account account) {
        Map<String, List<JsonObject>> days = new LinkedHashMap<>();
        for (JsonObject entry : account.list("dataDay")) {
            days.computeIfAbsent(entry.get("id_profile").getAsInt() + " " + entry.get("date").getAsString(),
                    k -> new ArrayList<>()).add(entry);
        }
        return days;
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    /** An entry's food: the one it carries, else the catalogue's or the user's online food by cve_food, else the user's own food by id. */
    private static JsonObject food(Store store, Store.Account account, JsonObject entry) {
        if (entry.has("food") && entry.get("food").isJsonObject()) {
            return entry.getAsJsonObject("food");
        }
        int cve = entry.has("cve_food") ? entry.get("cve_food").getAsInt() : 0;
        if (cve > 0) {
            for (List<JsonObject> foods : List.of(store.catalogue, account.list("foodF"))) {
                for (JsonObject food : foods) {
                    if (food.get("cve_food").getAsInt() == cve) {
                        return food;
                    }
                }
            }
            return null;
        }
        for (JsonObject food : account.list("food")) {
            if (food.has("cve_food_user") && food.get("cve_food_user").getAsInt() == entry.get("id_food").getAsInt()) {
                return food;
            }
        }
        return null;
    }

    /** That user's profile, its meals and, under each meal's id, the day's entries with their foods. */
    private static JsonObject getData(Store store, Backend.Request request) {
        JsonObject data = new JsonObject();
        Store.Account account = store.byId((int) number(request.get("id_user")));
        int idProfile = (int) number(request.get("id_profile"));
        String date = request.get("date");
        if (account == null) {
            return Backend.answer(OK, data);
        }
        for (JsonObject profile : account.list("profile")) {
            if (profile.get("id").getAsInt() == idProfile) {
                data.add("profile", profile.deepCopy());
            }
        }
        JsonArray meals = new JsonArray();
        for (JsonObject meal : account.list("meal")) {
            if (meal.get("id_profile").getAsInt() == idProfile) {
                meals.add(meal.deepCopy());
            }
        }
        data.add("meals", meals);
        for (JsonObject entry : account.list("dataDay")) {
            JsonObject food = food(store, account, entry);
            if (entry.get("id_profile").getAsInt() == idProfile && entry.get("date").getAsString().equals(date) && food != null) {
                JsonObject item = entry.deepCopy();
                item.add("food", food.deepCopy());
                String meal = entry.get("id_meal").getAsString();
                if (!data.has(meal)) {
                    data.add(meal, new JsonArray());
                }
                data.getAsJsonArray(meal).add(item);
            }
        }
        return Backend.answer(OK, data);
    }

    private static boolean sameDiet(JsonObject rating, String idProfile, String date) {
        return rating.get("id_profile").getAsInt() == (int) number(idProfile) && rating.get("date").getAsString().equals(date);
    }

    private static JsonObject ownRating(Store.Account owner, String idProfile, String date, int rater) {
        for (JsonObject rating : owner.list("dietRating")) {
            if (sameDiet(rating, idProfile, date) && rating.get("cve_user_rate").getAsInt() == rater) {
                return rating;
            }
        }
        return null;
    }

    private static int nextRatingId(Store store) {
        int last = 0;
        for (Store.Account account : store.accounts()) {
            for (JsonObject rating : account.list("dietRating")) {
                last = Math.max(last, rating.get("id_diet_rating").getAsInt());
            }
        }
        return last + 1;
    }

    /** A diet's ratings, newest first: the caller's own ("average"), the mean ("rate"), the count and every rating ("comments"). */
    private static JsonObject ratings(Store store, Backend.Request request) {
        JsonObject data = new JsonObject();
        JsonArray comments = new JsonArray();
        Store.Account owner = store.byId((int) number(request.get("id_user")));
        double sum = 0;
        if (owner != null) {
            List<JsonObject> ratings = new ArrayList<>();
            for (JsonObject rating : owner.list("dietRating")) {
                if (sameDiet(rating, request.get("id_profile"), request.get("date"))) {
                    ratings.add(rating);
                    sum += rating.get("value").getAsInt();
                }
            }
            Collections.reverse(ratings);
            ratings.forEach(rating -> comments.add(rating.deepCopy()));
            JsonObject own = ownRating(owner, request.get("id_profile"), request.get("date"), request.idUser);
            if (own != null) {
                data.add("average", own.deepCopy());
            }
        }
        data.addProperty("rate", comments.size() == 0 ? 0 : round(sum / comments.size()));
        data.addProperty("count", comments.size());
        data.add("comments", comments);
        return Backend.answer(OK, data);
    }

    /** One serving's {protein, carbs, fat, fiber, calories}: a recipe of more than one serving, divided by its servings. */
    private static double[] serving(JsonObject recipe) {
        double servings = Math.max(number(text(recipe, "amount")), 1);
        String[] keys = {"protein", "carbohydrates", "fat", "fiber", "calories"};
        double[] macros = new double[keys.length];
        for (int i = 0; i < keys.length; i++) {
            macros[i] = number(text(recipe, keys[i])) / servings;
        }
        return macros;
    }

    /** Squared shares by which protein, carbs and fat miss the asked ones. */
    private static double miss(double[] totals, double[] asked) {
        double miss = 0;
        for (int i = 0; i < 3; i++) {
            double share = (totals[i] - asked[i]) / Math.max(asked[i], 1);
            miss += share * share;
        }
        return miss;
    }

    /**
     * A generated diet: a random recipe that fits the asked macros, then, one at a time, the recipe whose
     * serving brings the totals nearest, while one does; veg=1 keeps to vegetarian recipes.
     */
    private static JsonObject generate(List<JsonObject> recipes, Backend.Request request) {
        double[] asked = {number(request.get("protein")), number(request.get("carbos")), number(request.get("fat"))};
        boolean vegetarian = number(request.get("veg")) == 1;
        List<JsonObject> left = new ArrayList<>();
        List<JsonObject> fitting = new ArrayList<>();
        for (JsonObject recipe : recipes) {
            if (!vegetarian || VEGETARIAN.equals(text(recipe, "type_diet"))) {
                left.add(recipe);
                double[] serving = serving(recipe);
                if (serving[0] <= asked[0] && serving[1] <= asked[1] && serving[2] <= asked[2]) {
                    fitting.add(recipe);
                }
            }
        }
        double[] totals = new double[5];
        JsonArray data = new JsonArray();
        JsonObject next = fitting.isEmpty() ? null : fitting.get(RANDOM.nextInt(fitting.size()));
        while (next != null) {
            double[] serving = serving(next);
            for (int i = 0; i < totals.length; i++) {
                totals[i] += serving[i];
            }
            JsonObject id = new JsonObject();
            id.addProperty("cve_recipe", next.get("cve_recipe").getAsInt());
            data.add(id);
            left.remove(next);
            next = null;
            double best = miss(totals, asked);
            for (JsonObject recipe : left) {
                double[] with = totals.clone();
                for (int i = 0; i < 3; i++) {
                    with[i] += serving(recipe)[i];
                }
                if (miss(with, asked) < best) {
                    best = miss(with, asked);
                    next = recipe;
                }
            }
        }
        JsonObject macros = new JsonObject();
        macros.addProperty("protein", Math.round(totals[0]));
        macros.addProperty("carbos", Math.round(totals[1]));
        macros.addProperty("fat", Math.round(totals[2]));
        macros.addProperty("fiber", Math.round(totals[3]));
        macros.addProperty("cal", Math.round(totals[4]));
        JsonObject answer = Backend.answer(OK, data);
        answer.add("macros", macros);
        return answer;
    }
}
