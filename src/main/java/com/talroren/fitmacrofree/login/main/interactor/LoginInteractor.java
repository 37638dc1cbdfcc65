/*
 * Entry points the presenter forwards to: password login, Facebook login result, and the
 * post-login task.
 */
package com.talroren.fitmacrofree.login.main.interactor;

import com.facebook.login.LoginResult;

public interface LoginInteractor {
    public void initLogin(String user, String password);

    public void initLoginFacebook(LoginResult loginResult);

    public void initTask();
    }
