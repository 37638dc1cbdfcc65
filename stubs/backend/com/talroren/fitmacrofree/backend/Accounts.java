// Stand-in for the app's REST server: the account endpoints (v1/auth/*): sign up, log in (by user name
// or email), Facebook log in, password reset (the mail goes to an outbox file) and the push token.
package com.talroren.fitmacrofree.backend;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.regex.Pattern;

final class Accounts {
    private static final int OK = 1000;
    private static final int ERROR = 2000;
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private Accounts() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.on("v1/auth/signup", request -> signup(store, request));
        backend.on("v1/auth/login", request -> login(store, request));
        backend.on("v1/auth/loginfacebook", request -> loginFacebook(store, request));
        backend.on("v1/auth/reset", request -> reset(store, request));
        backend.on("v1/auth/token", request -> {
            Store.Account account = store.byId(request.idUser);
            if (account == null) {
                return Backend.answer(ERROR, new JsonObject());
            }
            account.pushToken = request.get("tokenGCM");
            account.user.addProperty("id_gcm", account.pushToken);
            return Backend.answer(OK, new JsonObject());
        });
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static JsonObject signup(Store store, Backend.Request request) {
        String username = request.get("username");
        String email = request.get("email");
        String password = request.get("password");
        JsonObject errors = new JsonObject();
        if (blank(username)) {
            errors.addProperty("username", "Username cannot be blank.");
        } else if (store.by("username", username.trim()) != null) {
            errors.addProperty("username", "This username has already been taken.");
        }
        if (blank(email)) {
            errors.addProperty("email", "Email cannot be blank.");
        } else if (!EMAIL.matcher(email.trim()).matches()) {
            errors.addProperty("email", "Email is not a valid email address.");
        } else if (store.by("email", email.trim()) != null) {
            errors.addProperty("email", "This email address has already been taken.");
        }
        if (blank(password)) {
            errors.addProperty("password", "Password cannot be blank.");
        } else if (password.length() < 6) {
            errors.addProperty("password", "Password should contain at least 6 characters.");
        }
        if (errors.size() > 0) {
            return Backend.answer(ERROR, errors);
        }
        Store.Account account = store.create(username.trim(), email.trim(), password);
        return Backend.answer(OK, account.user.deepCopy());
    }

    private static JsonObject login(Store store, Backend.Request request) {
        String username = request.get("username");
        String password = request.get("password");
        JsonObject errors = new JsonObject();
        if (blank(username)) {
            errors.addProperty("username", "Username cannot be blank.");
        }
        if (blank(password)) {
            errors.addProperty("password", "Password cannot be blank.");
        }
        if (errors.size() == 0) {
            Store.Account account = store.by("username", username.trim());
            if (account == null) {
                account = store.by("email", username.trim());
            }
            if (account != null && store.checkPassword(account, password)) {
                return Backend.answer(OK, store.snapshot(account));
            }
            errors.addProperty("password", "Incorrect username or password.");
        }
        return Backend.answer(ERROR, errors);
    }

    private static JsonObject loginFacebook(Store store, Backend.Request request) {
        String idFacebook = request.get("idfacebook");
        String email = request.get("email");
        String name = request.get("name");
        if (blank(idFacebook)) {
            JsonObject errors = new JsonObject();
            errors.addProperty("username", "Username cannot be blank.");
            return Backend.answer(ERROR, errors);
        }
        Store.Account account = store.by("id_facebook", idFacebook);
        if (account == null && !blank(email)) {
            account = store.by("email", email);
        }
        if (account == null) {
            String base = blank(name) ? "user" : name.trim().replaceAll("\\s+", "").toLowerCase();
            String username = base;
            for (int n = 2; store.by("username", username) != null; n++) {
                username = base + n;
            }
            account = store.create(username, blank(email) ? username + "@facebook.invalid" : email, null);
            if (!blank(name)) {
                account.user.addProperty("full_name", name);
            }
            if (request.get("gender") != null) {
                account.user.addProperty("gender", request.get("gender"));
            }
            if (request.get("birthday") != null) {
                account.user.addProperty("birthday", request.get("birthday"));
            }
        }
        account.user.addProperty("id_facebook", idFacebook);
        return Backend.answer(OK, store.snapshot(account));
    }

    private static JsonObject reset(Store store, Backend.Request request) {
        String email = request.get("email");
        JsonObject errors = new JsonObject();
        if (blank(email)) {
            errors.addProperty("email", "Email cannot be blank.");
            return Backend.answer(ERROR, errors);
        }
        if (!EMAIL.matcher(email.trim()).matches()) {
            errors.addProperty("email", "Email is not a valid email address.");
            return Backend.answer(ERROR, errors);
        }
        Store.Account account = store.by("email", email.trim());
        if (account == null) {
            errors.addProperty("email", "There is no user with this email address.");
            return Backend.answer(ERROR, errors);
        }
        account.resetToken = store.token();
        mail(account.user.get("email").getAsString(), "Password reset",
                "Use this token to choose a new password: " + account.resetToken);
        JsonObject data = new JsonObject();
        data.addProperty("email", account.user.get("email").getAsString());
        return Backend.answer(OK, data);
    }

    /** The server's mail: appended to the outbox file (system property backend.outbox). */
    static void mail(String to, String subject, String body) {
        File outbox = new File(System.getProperty("backend.outbox", "target/outbox.txt"));
        if (outbox.getAbsoluteFile().getParentFile() != null) {
            outbox.getAbsoluteFile().getParentFile().mkdirs();
        }
        try (Writer out = new FileWriter(outbox, true)) {
            out.write("To: " + to + "\nSubject: " + subject + "\n\n" + body + "\n\n");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
