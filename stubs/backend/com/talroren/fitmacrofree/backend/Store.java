// Stand-in for the app's REST server: the data it stores. Users (with salted password hashes) and,
// per user, the lists that the login snapshot carries back (profile, meal, dataDay, weight, food,
// recipe, foodF), kept as the JSON the app sends and reads.
package com.talroren.fitmacrofree.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
    /** The lists of a user's data, by the key the login snapshot gives them. */
    static final String[] LISTS = {"profile", "meal", "dataDay", "weight", "food", "recipe", "foodF"};

    /** One account: its public fields (as the app's User reads them), password and data. */
    public static class Account {
        public final JsonObject user = new JsonObject();
        String salt;
        String passwordHash;
        public String pushToken;
        public String resetToken;
        /** The user's paid plan (Play's purchase record, as suscription/get answers it), or null. */
        public JsonObject suscription;
        final Map<String, List<JsonObject>> lists = new LinkedHashMap<>();

        public int id() {
            return user.get("id").getAsInt();
        }

        public List<JsonObject> list(String name) {
            return lists.computeIfAbsent(name, k -> new ArrayList<>());
        }
    }

    private final List<Account> accounts = new ArrayList<>();
    /** The server's food catalogue, from the seed file foods.json (folder: system property backend.data). */
    public final List<JsonObject> catalogue = seed("foods.json");
    /** The server's recipe catalogue, from the seed file recipes.json; clear() lays it anew. */
    public final List<JsonObject> recipes = seed("recipes.json");
    private final SecureRandom random = new SecureRandom();

    /** The items of a seed file of the backend's data folder (stubs/backend), as JSON objects. */
    static List<JsonObject> seed(String name) {
        File file = new File(System.getProperty("backend.data", "stubs/backend"), name);
        List<JsonObject> items = new ArrayList<>();
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            for (JsonElement item : new JsonParser().parse(in).getAsJsonArray()) {
                items.add(item.getAsJsonObject());
            }
        } catch (IOException e) {
            throw new IllegalStateException("Can't read " + file.getAbsolutePath(), e);
        }
        return items;
    }

    public synchronized void clear() {
        accounts.clear();
        recipes.clear();
        recipes.addAll(seed("recipes.json"));
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts);
    }

    public synchronized Account byId(int id) {
        for (Account account : accounts) {
            if (account.id() == id) {
                return account;
            }
        }
        return null;
    }

    /** The account whose field (username, email, id_facebook) is value, ignoring case. */
    public synchronized Account by(String field, String value) {
        for (Account account : accounts) {
            if (value != null && account.user.has(field) && !account.user.get(field).isJsonNull()
                    && account.user.get(field).getAsString().equalsIgnoreCase(value)) {
                return account;
            }
        }
        return null;
    }

    public synchronized Account create(String username, String email, String password) {
        Account account = new Account();
        long now = System.currentTimeMillis() / 1000;
        // created_at in milliseconds, as the app reads it; updated_at in seconds (the app keeps an int)
        account.user.addProperty("id", accounts.isEmpty() ? 1 : accounts.get(accounts.size() - 1).id() + 1);
        account.user.addProperty("username", username);
        account.user.addProperty("email", email);
        account.user.addProperty("status", 10);
        account.user.addProperty("created_at", now * 1000);
        account.user.addProperty("updated_at", now);
        account.user.addProperty("cve_level", 1);
        if (password != null) {
            setPassword(account, password);
        }
        accounts.add(account);
        return account;
    }

    void setPassword(Account account, String password) {
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        account.salt = hex(salt);
        account.passwordHash = hash(account.salt, password);
    }

    boolean checkPassword(Account account, String password) {
        return account.passwordHash != null && account.passwordHash.equals(hash(account.salt, password));
    }

    String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return hex(bytes);
    }

    /** The login answer: the user and every list of their stored data. */
    JsonObject snapshot(Account account) {
        JsonObject data = new JsonObject();
        data.add("user", account.user.deepCopy());
        for (String name : LISTS) {
            JsonArray array = new JsonArray();
            for (JsonObject item : account.list(name)) {
                array.add(item.deepCopy());
            }
            data.add(name, array);
        }
        if (account.suscription != null) {
            data.add("suscription", account.suscription.deepCopy());
        }
        return data;
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return hex(digest.digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }
}
