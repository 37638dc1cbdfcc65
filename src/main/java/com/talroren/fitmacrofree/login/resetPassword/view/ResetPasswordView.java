/*
 * View interface for the reset-password screen; it declares no methods.
 */
package com.talroren.fitmacrofree.login.resetPassword.view;

public interface ResetPasswordView {
}
