// Stand-in for Facebook's GraphResponse (sign-in service): the answer of a Graph request.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject json;

    GraphResponse(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJSONObject() {
        return json;
    }
}
