/*
 * Implements ResetPasswordRepository, which declares no methods, so this class has no members.
 */
package com.talroren.fitmacrofree.login.resetPassword.repository;

public class ResetPasswordRepositoryImpl implements ResetPasswordRepository {


}
