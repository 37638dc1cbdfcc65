/*
 * Relays calls both ways: user actions go to an interactor it builds itself, and each callback
 * from the repository is passed on unchanged to the LoginView. It owns the Context handed in at
 * construction and returns it to the lower layers on request.
 */
package com.talroren.fitmacrofree.login.main.presenter;

import android.content.Context;

import com.facebook.login.LoginResult;
import com.talroren.fitmacrofree.login.main.interactor.LoginInteractor;
import com.talroren.fitmacrofree.login.main.interactor.LoginInterectorImpl;
import com.talroren.fitmacrofree.login.main.view.LoginView;

public class LoginPresenterImpl implements LoginPresenter {

    private LoginView loginView;
    private LoginInteractor loginInteractor;
    private Context context;

    public LoginPresenterImpl(LoginView loginView, Context context) {
        this.loginView = loginView;
        this.context = context;
        // Must come after the context assignment: building the interactor builds the repository,
        // whose constructor already calls getContext() to create its DataBase.
        loginInteractor = new LoginInterectorImpl(this);
    }

    @Override
    public void initLogin(String user, String password) {
        loginInteractor.initLogin(user, password);
    }

    @Override
    public void initLoginFacebook(LoginResult loginResult) {
        loginInteractor.initLoginFacebook(loginResult);
    }

    @Override
    public void showMessageError(String error) {
        loginView.showMessageError(error);
    }

    @Override
    public void showMessageErrorServer(String error) {
        loginView.showMessageErrorServer(error);
    }

    @Override
    public void showProgress() {
        loginView.showProgress();
    }

    @Override
    public void initTask() {
        loginInteractor.initTask();
    }

    @Override
    public void hideProgress() {
        loginView.hideProgress();
    }

    @Override
    public Context getContext() {
        // Read by the interactor and repository for every localized message and for the API
        // client.
        return context;
    }

    @Override
    public void goToPresentation() {
        loginView.goToPresentation();
    }

    @Override
    public void gotoSplash() {
        loginView.gotoSplash();
    }

    @Override
    public void refresPercent(int countItem, String name) {
        loginView.refreshPercent(countItem, name);
    }

    @Override
    public void refresPercentInit() {
        loginView.refresPercentInit();
    }
}
