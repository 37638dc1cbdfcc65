/*
 * Lets a user request a password reset by email or user name. onCreate loads the fonts, then finds
 * the views and the REST service, then attaches the send handler, in that order because each step
 * uses what the one before set. Sending shows a loading dialog, calls resetPaswword and passes the
 * reply body to UtilLogin.requestResetPassword. A returned error string is shown in the notice
 * view, while null shows a success dialog and closes the screen.
 */
package com.talroren.fitmacrofree;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.talrorenApi.Service;
import com.talroren.fitmacrofree.utilJson.UtilLogin;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordActivity extends AppCompatActivity {
    private static String TAG = "ResetPasswordActivity";

    private EditText editTextEmailUserName;
    private TextView textViewDescriptionNotity;
    private Button buttonSend;

    private Service webservice;
    //Fonts
    private Typeface openSans;
    private Typeface openSansBold;
    private Typeface openSansLight;
    private void initTypeFace() {
        openSansLight = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Light.ttf");
        openSansBold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Bold.ttf");
        openSans = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
    }

    private void initComponents(){
        webservice = RestApiAdapter.getClientService(this);
        editTextEmailUserName =(EditText) findViewById(R.id.textEmailNameUser);
        editTextEmailUserName.setTypeface(openSans);
        textViewDescriptionNotity =(TextView)findViewById(R.id.textViewDescriptionNotify);
        textViewDescriptionNotity.setTypeface(openSansLight);
        buttonSend =(Button)findViewById(R.id.buttonSend);
        buttonSend.setTypeface(openSans);
    }

    private void initEventComponents(){
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check is on the raw text, so input made only of spaces is not empty and is
                // sent to the server.
                if(editTextEmailUserName.getText().toString().isEmpty()){
                    DialogFM.initDialogNotify(ResetPasswordActivity.this, R.string.error_user_empty);
                }else {

                    // Both callbacks below dismiss this dialog at their end.
                    final Dialog progressDialog = DialogFM.Internet.showLoading(ResetPasswordActivity.this);

                    progressDialog.show();
                    webservice.resetPaswword(editTextEmailUserName.getText().toString()).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            Log.d(TAG, String.valueOf(response.body()));
                            UtilLogin utilLogin = new UtilLogin(ResetPasswordActivity.this);
                            // requestResetPassword returns null for success and an error text
                            // otherwise. The body is null on a non-success HTTP reply and is
                            // passed on as is.
                            String errors = utilLogin.requestResetPassword(response.body());
                            if (errors != null) {
                                showMessageNotify(errors);
                            } else {
                                DialogFM.initDialogNotify(ResetPasswordActivity.this, R.string.send_success);
                                // finish only schedules closing, so the dismiss below still runs
                                // after it.
                                close();
                            }

                            progressDialog.dismiss();
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // A network failure only logs and closes the loading dialog; the user
                            // sees no message.
                            Log.e(TAG, t.toString());
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * The notice view is hidden in the layout until an error arrives here.
     */
    public void showMessageNotify(String message){
        textViewDescriptionNotity.setVisibility(View.VISIBLE);
        textViewDescriptionNotity.setText(message);
    }

    public void hideMessageNotify(){
        textViewDescriptionNotity.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        initTypeFace();
        initComponents();
        // Order matters: initComponents applies the fonts loaded by initTypeFace, and
        // initEventComponents needs the buttonSend found by initComponents.
        initEventComponents();
    }

    public void close(){
        finish();
    }
}
