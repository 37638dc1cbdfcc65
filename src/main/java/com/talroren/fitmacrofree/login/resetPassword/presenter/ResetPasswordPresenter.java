/*
 * Interface for the reset-password presenter; it declares no methods.
 */
package com.talroren.fitmacrofree.login.resetPassword.presenter;

public interface ResetPasswordPresenter {

}
