/*
 * Network-facing login operations: password login, Facebook login from an SDK result, and the
 * post-login task.
 */
package com.talroren.fitmacrofree.login.main.repository;

import com.facebook.login.LoginResult;

public interface LoginRepository {
    public void initLogin(String user, String password);

    public void initLoginFacebook(LoginResult loginResult);

    public void initTask();
}
