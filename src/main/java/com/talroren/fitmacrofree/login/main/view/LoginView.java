/*
 * Callbacks the login presenter uses to drive the screen: errors, progress, navigation and
 * download-percentage updates.
 */
package com.talroren.fitmacrofree.login.main.view;

public interface LoginView {
    void showMessageError(String msg);

    void showMessageErrorServer(String msg);

    void showMessageErrorFacebook(String msg);

    void showProgress();

    void hideProgress();

    void goToPresentation();

    void goToResetPassword();

    void goToSignUp();

    void gotoSplash();

    void refreshPercent(int value, String name);

    void refresPercentInit();
}
