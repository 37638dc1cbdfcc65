// Stand-in for Facebook's LoginButton (sign-in service, not rebuilt): a tap signs in the person that the
// system property facebook.user names, as a JSON object of Graph fields (id, name, email, gender,
// birthday); without it the sign-in is cancelled.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class LoginButton extends Button {
    private List<String> readPermissions;
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> signIn());
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions = permissions;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    private void signIn() {
        if (callback == null) {
            return;
        }
        String person = System.getProperty("facebook.user");
        if (person == null || person.isEmpty()) {
            callback.onCancel();
            return;
        }
        try {
            AccessToken token = new AccessToken(new JSONObject(person));
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        } catch (JSONException e) {
            callback.onError(new FacebookException(e.getMessage()));
        }
    }
}
