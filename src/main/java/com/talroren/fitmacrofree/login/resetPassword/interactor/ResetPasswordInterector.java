/*
 * Interface for the reset-password interactor; it declares no methods.
 */
package com.talroren.fitmacrofree.login.resetPassword.interactor;

public interface ResetPasswordInterector {

}
