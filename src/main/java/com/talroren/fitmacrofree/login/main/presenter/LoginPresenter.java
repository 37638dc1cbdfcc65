/*
 * Contract between the login view and the lower layers: login and task requests travel down
 * through it, while progress, error, navigation and percent updates come back up, and getContext
 * supplies the Context used for strings and services.
 */
package com.talroren.fitmacrofree.login.main.presenter;

import android.content.Context;

import com.facebook.login.LoginResult;

public interface LoginPresenter {
    public void initLogin(String user, String password);

    public void initLoginFacebook(LoginResult loginResult);

    public void showMessageError(String error);
    public void showMessageErrorServer(String error);
    public void showProgress();

    public void initTask();

    public void hideProgress();

    public Context getContext();
    public void goToPresentation();
    public void gotoSplash();
    public void refresPercent(int countItem, String name);
    public void refresPercentInit();
}
