package com.jalvavel.jaayka.Models;

/**
 * Has no getters. The fields are read only through serialization.
 */
public class PasswordRequest {

    String email, code, newPassword;
    boolean registered;

    public PasswordRequest(String email, String code, boolean registered) {
        this.email = email;
        this.code = code;
        this.registered = registered;
    }

    /**
     * code carries the reset code, or the current password when changing the password.
     */
    public PasswordRequest(String email, String code, String newPassword) {
        this.email = email;
        this.code = code;
        this.newPassword = newPassword;
    }

}
