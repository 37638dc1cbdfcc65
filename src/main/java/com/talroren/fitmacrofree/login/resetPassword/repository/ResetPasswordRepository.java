/*
 * Interface for the reset-password repository; it declares no methods.
 */
package com.talroren.fitmacrofree.login.resetPassword.repository;

public interface ResetPasswordRepository {
}
