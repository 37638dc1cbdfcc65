package com.talroren.fitmacrofree;

import com.google.gson.JsonObject;
import com.talroren.fitmacrofree.backend.Backend;
import com.talroren.fitmacrofree.backend.Store;
import com.talroren.fitmacrofree.device.Phone;

import java.io.ByteArrayOutputStream;

/** Tests' shortcuts: an account with a current profile on the backend, and logging in through the screens. */
final class Phones {
    private Phones() {
    }

    /** An account (password secret1) whose stored snapshot holds a current 2000 kcal profile with three meals. */
    static Store.Account accountWithProfile(Backend backend, String name) {
        Store.Account account = backend.store().create(name, name + "@example.com", "secret1");
        JsonObject profile = new JsonObject();
        profile.addProperty("id", 1);
        profile.addProperty("des_profile", "Cut");
        profile.addProperty("calories", 2000);
        profile.addProperty("protein", 150);
        profile.addProperty("carbohydrates", 200);
        profile.addProperty("fat", 67);
        profile.addProperty("fiber", 26);
        profile.addProperty("maintenance_calories", 2400);
        profile.addProperty("status", 1);
        account.list("profile").add(profile);
        String[] meals = {"Breakfast", "Lunch", "Dinner"};
        for (int i = 0; i < meals.length; i++) {
            JsonObject meal = new JsonObject();
            meal.addProperty("id", i + 1);
            meal.addProperty("id_profile", 1);
            meal.addProperty("des_meal", meals[i]);
            meal.addProperty("status", 1);
            account.list("meal").add(meal);
        }
        return account;
    }

    /** Types name and password on the login screen and logs in (the restore runs, then the welcome routing). */
    static void logIn(Phone phone, String name, String password) {
        phone.type("textEmailNameUser", name);
        phone.type("textPassword", password);
        phone.tap("buttonAccept");
    }

    /** What show prints now. */
    static String shown(Phone phone, ByteArrayOutputStream screen) {
        screen.reset();
        phone.show();
        return screen.toString();
    }
}
