// Stand-in for the app's REST server: paid plans (v2/suscription/*). A purchase that Google Play
// verified (Play's own check is outside this server) is bound to the user with its expiry; the stored
// purchase record answers later checks of its token and comes back in the login snapshot.
package com.talroren.fitmacrofree.backend;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class Plans {
    private static final int OK = 1000;
    private static final int ERROR = 2000;
    private static final long DAY = 24L * 60 * 60 * 1000;
    /** The products sold and the days one purchase lasts. */
    private static final Map<String, Integer> DAYS = new HashMap<>();

    static {
        DAYS.put("talroren_pro_mensual", 30);
        DAYS.put("talroren_basic_mensual", 30);
        DAYS.put("talroren_pro_anual", 365);
        DAYS.put("talroren_basic_anual", 365);
    }

    private Plans() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.on("v2/suscription/init", request -> {
            Store.Account account = store.byId(request.idUser);
            String product = request.get("productId");
            String token = request.get("token");
            if (account == null || token == null || token.isEmpty() || !DAYS.containsKey(product)) {
                return error("This purchase can't be verified.");
            }
            JsonObject plan = new JsonObject();
            plan.addProperty("productId", product);
            plan.addProperty("purchaseToken", token);
            plan.addProperty("expiryTimeMillis", System.currentTimeMillis() + DAYS.get(product) * DAY);
            plan.add("cancelReason", JsonNull.INSTANCE);
            plan.add("userCancellationTimeMillis", JsonNull.INSTANCE);
            account.suscription = plan;
            return record(plan);
        });
        backend.on("v2/suscription/get", request -> {
            for (Store.Account account : store.accounts()) {
                JsonObject plan = account.suscription;
                if (plan != null && plan.get("purchaseToken").getAsString().equals(request.get("token"))
                        && plan.get("productId").getAsString().equals(request.get("productId"))) {
                    return record(plan);
                }
            }
            return error("There is no purchase with this token.");
        });
    }

    /** The purchase record, as Play's subscription check gives it, in the server's envelope. */
    private static JsonObject record(JsonObject plan) {
        JsonObject answer = plan.deepCopy();
        answer.addProperty("code", OK);
        return answer;
    }

    private static JsonObject error(String message) {
        JsonObject data = new JsonObject();
        data.addProperty("token", message);
        return Backend.answer(ERROR, data);
    }
}
