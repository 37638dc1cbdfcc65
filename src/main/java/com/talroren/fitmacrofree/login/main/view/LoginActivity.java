/*
 * Runs the login screen: it checks the typed credentials locally, passes them or a Facebook login
 * result to LoginPresenterImpl, and then reacts to the presenter through the LoginView callbacks.
 * onCreate sets up in a fixed order: the layout, initTypeFace, the view lookups, the typefaces and
 * then the listeners. The presenter is created last; the listeners read it only when clicked. Two
 * dialogs are shared state: progressDialog for loading and builder for the download. Each is
 * dismissed before the screen navigates away. The sign-up result and Facebook results both come
 * back through onActivityResult, which tells them apart by request code.
 */
package com.talroren.fitmacrofree.login.main.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.talroren.fitmacrofree.ActivitySplash;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.ResetPasswordActivity;
import com.talroren.fitmacrofree.RootActivity;
import com.talroren.fitmacrofree.RootActivityView;
import com.talroren.fitmacrofree.SignupActivity;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.login.main.presenter.LoginPresenter;
import com.talroren.fitmacrofree.login.main.presenter.LoginPresenterImpl;
import com.talroren.fitmacrofree.welcome.WelcomeActivity;

import java.util.Collections;

public class LoginActivity extends RootActivity implements LoginView, RootActivityView {
    private LoginPresenter loginPresenter;
    private EditText editTextEmailUserName;
    private EditText editTextPassword;
    private Button buttonAccept;
    private Button buttonForgot;
    private Button buttonSignUp;
    private LoginButton buttonFacebook;
    private CallbackManager callbackManager;
    private TextView textViewDescriptionError;
    /**
     * Loading dialog, built once in initComponents and then toggled by showProgress and
     * hideProgress.
     */
    private Dialog progressDialog;
    /**
     * Download dialog. It stays null until showDialogDownLoad runs, which is why refreshPercent
     * and gotoSplash test it for null.
     */
    private Dialog builder;
    /**
     * progressBar and textViewNote1 live inside builder's layout, so they are bound only in
     * showDialogDownLoad.
     */
    private ProgressBar progressBar;
    private TextView textViewNote1;

    /**
     * Request code for the sign-up screen. onActivityResult uses it to separate the sign-up result
     * from Facebook login results.
     */
    private static int NAME_USER = 1001;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initTypeFace();
        initComponents();
        initComponentsTypeface();
        initComponentsAction();
        // The click listeners look up loginPresenter only when clicked, so creating it after
        // initComponentsAction still gives them a presenter.
        loginPresenter = new LoginPresenterImpl(this, getBaseContext());
    }

    @Override
    public void initComponents() {
        editTextEmailUserName = findViewById(R.id.textEmailNameUser);
        editTextPassword = findViewById(R.id.textPassword);
        buttonAccept = findViewById(R.id.buttonAccept);
        buttonForgot = findViewById(R.id.buttonForgot);
        buttonSignUp = findViewById(R.id.buttonSignup);
        buttonFacebook = findViewById(R.id.buttonFacebook);
        textViewDescriptionError = findViewById(R.id.textViewDescriptionError);
        progressDialog = DialogFM.Internet.showLoading(this);

    }

    @Override
    public void initComponentsTypeface() {
        editTextEmailUserName.setTypeface(getTypefaceRegular());
        editTextPassword.setTypeface(getTypefaceRegular());
        buttonAccept.setTypeface(getTypefaceRegular());
        buttonForgot.setTypeface(getTypefaceLight());
        buttonSignUp.setTypeface(getTypefaceRegular());
        buttonFacebook.setTypeface(getTypefaceRegular());
        textViewDescriptionError.setTypeface(getTypefaceBold());


    }

    @Override
    public void initComponentsAction() {
        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The password length is checked before the username. For example, a
                // five-character password shows password_six_characters even when the username is
                // empty. Errors appear inline, and the presenter is called only when both checks
                // pass.
                if (getStringEditText(editTextPassword).length() < 6) {
                    showMessageError(getString(R.string.password_six_characters));
                } else if (getStringEditText(editTextEmailUserName).isEmpty()) {
                    showMessageError(getString(R.string.complete_date));
                } else {
                    String nameUserEmail = getStringEditText(editTextEmailUserName);
                    String password = getStringEditText(editTextPassword);

                    loginPresenter.initLogin(nameUserEmail, password);
                }
            }
        });


        buttonForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToResetPassword();
            }
        });

        buttonSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToSignUp();
            }
        });


        buttonFacebook.setReadPermissions(Collections.singletonList("public_profile, email"));
        // The same CallbackManager must receive Facebook activity results; onActivityResult
        // forwards every result without the NAME_USER code to it.
        callbackManager = CallbackManager.Factory.create();
        buttonFacebook.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Only a successful Facebook login reaches the presenter. Cancel and error each
                // show a notify dialog instead.
                loginPresenter.initLoginFacebook(loginResult);
            }

            @Override
            public void onCancel() {
                showMessageErrorFacebook(getString(R.string.cancel_facebook));
            }

            @Override
            public void onError(FacebookException e) {
                showMessageErrorFacebook(getString(R.string.error_facebook));
            }
        });
    }

    @Override
    public void showMessageError(String msg) {
        // Local validation errors go to the inline text view, while server and Facebook errors
        // open a DialogFM notify dialog.
        textViewDescriptionError.setVisibility(View.VISIBLE);
        textViewDescriptionError.setText(msg);
    }

    @Override
    public void showMessageErrorServer(String msg) {
        DialogFM.initDialogNotify(LoginActivity.this, msg);
    }

    @Override
    public void showMessageErrorFacebook(String msg) {
        DialogFM.initDialogNotify(LoginActivity.this, msg);
    }

    @Override
    public void showProgress() {
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void goToPresentation() {
        // Both dialogs are closed before the next screen starts, so neither stays open over a
        // closing activity.
        if(progressDialog.isShowing())
        progressDialog.dismiss();

        if(builder.isShowing())
            builder.dismiss();
            Intent i = new Intent(this, WelcomeActivity.class);
        startActivity(i);
        close();
    }

    @Override
    public void goToResetPassword() {
        Intent i = new Intent(this, ResetPasswordActivity.class);
        startActivity(i);
    }

    @Override
    public void goToSignUp() {
        Intent i = new Intent(this, SignupActivity.class);
        // The result comes back to onActivityResult under NAME_USER, carrying the new user name.
        startActivityForResult(i, NAME_USER);
    }

    @Override
    public void gotoSplash() {
        // Both fields are checked for null: progressDialog is set in initComponents, and builder
        // is set only once a download has begun.
        if (progressDialog != null)
            if (progressDialog.isShowing())
                progressDialog.dismiss();

        if (builder != null)
            if (builder.isShowing())
                builder.dismiss();
        close();
        startActivity(new Intent(this, ActivitySplash.class));
    }

    @Override
    public void refreshPercent(int value, String text) {
        // Updates are skipped until the download dialog exists. On API 24 (N) and higher the bar
        // animates with setProgress(value, true). The label puts the text above the percentage;
        // for example, value 40 and text "Foods" give "Foods" and then "40%" on the next line.
        if (builder != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                progressBar.setProgress(value, true);
            else
                progressBar.setProgress(value);
            textViewNote1.setText(text+"" + "\n" + value + "%");
        }
    }

    /**
     * Used after a successful sign-up. It hides the forgot, sign-up and Facebook buttons and the
     * image logo, and shows the text logo and slogan. The username field has already been filled
     * in.
     */
    public void initNewUser() {
        buttonForgot.setVisibility(View.GONE);
        buttonSignUp.setVisibility(View.GONE);
        buttonFacebook.setVisibility(View.GONE);
        findViewById(R.id.app_logo).setVisibility(View.GONE);
        TextView textView = findViewById(R.id.textViewLogo);
        TextView textViewSlogan = findViewById(R.id.textViewSlogan);
        textView.setVisibility(View.VISIBLE);
        textViewSlogan.setVisibility(View.VISIBLE);

        textView.setTypeface(getTypefaceBold());
        textViewSlogan.setTypeface(getTypefaceLight());

    }

    @Override
    public void refresPercentInit() {
        // The presenter calls this to begin the download. Opening the dialog is also what starts
        // the presenter's task.
        showDialogDownLoad();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A sign-up result with RESULT_OK fills the username from the STRING_USER_NAME extra and
        // switches to the new-user layout. Any other sign-up result is ignored.
        if (requestCode == NAME_USER) {
            if (resultCode == Activity.RESULT_OK) {
                editTextEmailUserName.setText(data.getStringExtra(SignupActivity.STRING_USER_NAME));
                initNewUser();
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * The dialog's views are bound and the dialog is shown before loginPresenter.initTask starts.
     * This way, every refreshPercent call made by the task finds progressBar and textViewNote1
     * already set.
     */
    public void showDialogDownLoad()
    {
        builder = new Dialog(this, R.style.Dialog);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(R.layout.dialog_download);
        // Neither the back key nor a touch outside can close the dialog while the download is
        // running.
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);

        progressBar =  builder.findViewById(R.id.progressBar);
        textViewNote1 =  builder.findViewById(R.id.textViewNote1);
        textViewNote1.setTypeface(getTypefaceBold());


        builder.show();
        loginPresenter.initTask();
    }
}
