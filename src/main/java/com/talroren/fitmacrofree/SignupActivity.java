/*
 * Runs the account sign-up screen: it checks the entered user name, email and two password fields
 * locally, then sends them to the web service and reports the outcome. onCreate must load the
 * fonts, then bind the views, then attach listeners, because each step reads fields set by the one
 * before it. Server-side problems come back from UtilLogin as a map from error code to message,
 * and each code is shown either as a tooltip under its field or in the shared notice text view. On
 * success the activity returns RESULT_OK with the user name under STRING_USER_NAME and finishes.
 */
package com.talroren.fitmacrofree;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.talrorenApi.Service;
import com.talroren.fitmacrofree.utilJson.UtilLogin;
import com.google.gson.JsonObject;
import com.tooltip.Tooltip;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupActivity extends AppCompatActivity {

    private static String TAG = SignupActivity.class.getSimpleName();
    private EditText editTextPassword;
    private EditText editTextRePassword;
    private EditText editTextEmail;
    private EditText editTextUserName;
    private TextView textViewDescriptionNotify;

    private Button buttonAccept;
    private Button buttonClose;
    /**
     * Service client created in initComponents and used only by the accept handler to send the
     * sign-up request.
     */
    private Service webservice;

    private Typeface openSansLight;
    private Typeface openSansBold;
    private Typeface openSans;

    /**
     * Intent extra key under which the registered user name is returned to the calling activity;
     * it is public so the caller can read the result with the same key.
     */
    public static String STRING_USER_NAME = "STRING_USER_NAME";

    /**
     * Loads three font weights from the app assets; it must run before initComponents and before
     * any tooltip is shown, since both apply these fields.
     */
    private void initTypeFace() {
        openSansLight = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Light.ttf");
        openSansBold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Bold.ttf");
        openSans = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
    }

    /**
     * Creates the web service client and binds the views from activity_signup, so setContentView
     * must have run first; the repeat-password field gets the same regular font as the other
     * inputs.
     */
    private void initComponents() {
        webservice = RestApiAdapter.getClientService(this);
        editTextPassword = findViewById(R.id.editTextPassword);
        editTextRePassword = findViewById(R.id.editTextRePassword);
        editTextEmail = findViewById(R.id.editTextEmail);
        editTextUserName = findViewById(R.id.editTextNameUser);
        textViewDescriptionNotify = findViewById(R.id.textViewDescriptionNotify);
        buttonAccept = findViewById(R.id.buttonAccept);
        buttonClose = findViewById(R.id.btnClose);
        editTextPassword.setTypeface(openSans);
        editTextRePassword.setTypeface(openSans);
        editTextEmail.setTypeface(openSans);
        editTextUserName.setTypeface(openSans);
        textViewDescriptionNotify.setTypeface(openSansBold);
        buttonAccept.setTypeface(openSans);
    }
    /**
     * Wires the close button to finish the screen and the accept button to the whole
     * validate-and-submit flow.
     */
    private void initEventComponents() {

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first that fails: user name, email or
                // password empty, then password and repeat differ, then password shorter than six.
                // The repeat field is not tested for emptiness itself, but a blank repeat with a
                // filled password fails the match check.
                if (editTextUserName.getText().toString().isEmpty() ||
                        editTextEmail.getText().toString().isEmpty() ||
                        editTextPassword.getText().toString().isEmpty()) {
                    showMessageError(getResources().getString(R.string.complete_date));
                } else if (!editTextPassword.getText().toString().equals(editTextRePassword.getText().toString())) {
                    showDescriptionError(editTextPassword, getResources().getString(R.string.password_not_match));
                } else if (editTextPassword.getText().toString().length() < 6) {
                    showDescriptionError(editTextPassword, getResources().getString(R.string.password_six_characters));
                } else {
                    // The loading dialog covers the screen while the request is in flight and is
                    // dismissed in both callbacks.
                    final Dialog progressDialog = DialogFM.Internet.showLoading(SignupActivity.this);
                    progressDialog.show();
                    webservice.signup(editTextUserName.getText().toString(),
                            editTextEmail.getText().toString(),
                            editTextPassword.getText().toString())
                            .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            UtilLogin utilLogin = new UtilLogin(SignupActivity.this);
                            // requestSignup turns the response body into a map from error code to
                            // message; an empty map means the account was created.
                            Map<Integer, String> error = utilLogin.requestSignup(response.body());
                            if (error.size() > 0) {
                                // Each known code is checked independently, so one response can
                                // raise several tooltips at once; when both server and internet
                                // codes are present the notice text is overwritten and ends up
                                // showing the internet message.
                                final List<Integer> codes = utilLogin.getCodeSignup();
                                if (codes.contains(UtilLogin.EMAIL)) {
                                    showDescriptionError(editTextEmail, error.get(UtilLogin.EMAIL));
                                }
                                if (codes.contains(UtilLogin.USERNAME)) {
                                    showDescriptionError(editTextUserName, error.get(UtilLogin.USERNAME));
                                }
                                if (codes.contains(UtilLogin.PASSWORD)) {
                                    showDescriptionError(editTextPassword, error.get(UtilLogin.PASSWORD));
                                }
                                if (codes.contains(UtilLogin.SERVER)) {
                                    showMessageError(error.get(UtilLogin.SERVER));
                                }
                                if (codes.contains(UtilLogin.INTERNET)) {
                                    showMessageError(error.get(UtilLogin.INTERNET));
                                }
                            } else {
                                // Success path: show the registered notice, hand the user name
                                // back through the result intent, then finish.
                                DialogFM.initDialogNotify(SignupActivity.this, R.string.user_regitred);
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra(STRING_USER_NAME, editTextUserName.getText().toString());
                                setResult(RESULT_OK, returnIntent);
                                close();
                            }
                            // Runs on both branches, including after close() has already called
                            // finish().
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // Transport failure: the cause is written to the log and the user sees
                            // the generic server error in the notice view.
                            Log.e(TAG, "" + t.toString());
                            showMessageError(getResources().getString(R.string.error_server));
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows text in the notice view below the form; it stays visible until hideMessageError hides
     * it.
     */
    public void showMessageError(String text) {
        textViewDescriptionNotify.setVisibility(View.VISIBLE);
        textViewDescriptionNotify.setText(text);
    }

    /**
     * Shows a tooltip below the given field with white text on the warning color, cancelable and
     * dismissed on tap; used for per-field errors.
     */
    public void showDescriptionError(EditText editText, String text) {
        Tooltip.Builder builder = new Tooltip.Builder(editText)
                .setCancelable(true)
                .setCornerRadius(10F)
                .setDismissOnClick(true)
                .setGravity(Gravity.BOTTOM)
                .setTextColor(getResources().getColor(R.color.white))
                .setBackgroundColor(getResources().getColor(R.color.warnning))
                .setTypeface(openSansLight)
                .setText(text);
        builder.show();
    }

    public void hideMessageError() {
        textViewDescriptionNotify.setVisibility(View.GONE);
    }

    /**
     * Order matters: layout before view lookup, fonts before the views take them, views before the
     * listeners reference them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        initTypeFace();
        initComponents();
        initEventComponents();
    }

    public void close() {
        finish();
    }
}
