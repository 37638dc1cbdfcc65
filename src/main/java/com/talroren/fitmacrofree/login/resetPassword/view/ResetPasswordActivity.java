/*
 * Shows the reset-password layout using the same setup order as the login screen: initTypeFace
 * first, then the component, typeface and action hooks. All three hooks have empty bodies here.
 */
package com.talroren.fitmacrofree.login.resetPassword.view;

import android.os.Bundle;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.RootActivity;
import com.talroren.fitmacrofree.RootActivityView;

public class ResetPasswordActivity extends RootActivity implements ResetPasswordView, RootActivityView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        initTypeFace();
        initComponents();
        initComponentsTypeface();
        initComponentsAction();
    }

    @Override
    public void initComponents() {

    }

    @Override
    public void initComponentsTypeface() {

    }

    @Override
    public void initComponentsAction() {

    }
}
