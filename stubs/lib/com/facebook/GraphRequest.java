// Stand-in for Facebook's GraphRequest (sign-in service): a "me" request answers, on the main looper,
// with the fields asked for of the person the access token holds.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Unlike the SDK, returns no task and sends no Graph API request: requested fields are copied
     * from the token's stored person, skipping absent ones.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = new JSONObject();
            String fields = parameters.getString("fields", "");
            try {
                for (String field : fields.split(",")) {
                    String name = field.trim();
                    if (token.getPerson().has(name)) {
                        me.put(name, token.getPerson().get(name));
                    }
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            callback.onCompleted(me, new GraphResponse(me));
        });
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
