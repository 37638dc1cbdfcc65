/*
 * Sits between presenter and repository: it rejects empty credentials before any network work and
 * otherwise forwards each call unchanged to a repository it creates for the same presenter.
 */
package com.talroren.fitmacrofree.login.main.interactor;

import com.facebook.login.LoginResult;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.login.main.presenter.LoginPresenter;
import com.talroren.fitmacrofree.login.main.repository.LoginRepository;
import com.talroren.fitmacrofree.login.main.repository.LoginRepositoryImpl;

public class LoginInterectorImpl implements LoginInteractor {

    private LoginPresenter loginPresenter;
    private LoginRepository loginRepository;

    public LoginInterectorImpl(LoginPresenter loginPresenter) {
        this.loginPresenter = loginPresenter;
        // The repository receives the presenter, not this object, so its results and errors go
        // straight back to the presenter.
        loginRepository = new LoginRepositoryImpl(loginPresenter);
    }

    @Override
    public void initLogin(String user, String password) {
        // An empty user or password ends here with an error message and no progress indicator,
        // since only the repository shows progress.
        if (user.isEmpty() || password.isEmpty()) {
            loginPresenter.showMessageError(loginPresenter.getContext().getString(R.string.complete_date));
            return;
        }

        loginRepository.initLogin(user, password);
    }

    @Override
    public void initLoginFacebook(LoginResult loginResult) {
        loginRepository.initLoginFacebook(loginResult);
    }

    @Override
    public void initTask() {
        loginRepository.initTask();
    }

    }
