// Stand-in for Facebook's AccessToken (sign-in service): holds the signed-in person's profile fields.
package com.facebook;

import org.json.JSONObject;

public class AccessToken {
    private static AccessToken current;
    private final JSONObject person;

    public AccessToken(JSONObject person) {
        this.person = person;
    }

    JSONObject getPerson() {
        return person;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
