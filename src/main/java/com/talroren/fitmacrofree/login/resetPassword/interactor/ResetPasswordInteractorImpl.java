/*
 * Implements ResetPasswordInterector, which declares no methods, so this class has no members.
 */
package com.talroren.fitmacrofree.login.resetPassword.interactor;

public class ResetPasswordInteractorImpl implements ResetPasswordInterector {

}
