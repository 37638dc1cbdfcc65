/*
 * Implements ResetPasswordPresenter, which declares no methods, so this class has no members.
 */
package com.talroren.fitmacrofree.login.resetPassword.presenter;

public class ResetPasswordPresenterImpl implements ResetPasswordPresenter {


}
