/*
 * Carries sign-up data for a new user and always tags it with a fixed userFrom name and the
 * Android platform.
 */
package com.jalvavel.jaayka.Models;

public class RegisterRequest {
    String email;
    boolean emailVerified;
    String password;
    String fullName;
    String mobileNumber;

    User referredBy;
    String userFrom;
    String platform;

    public RegisterRequest(String email, boolean emailVerified, String password, String fullName, String mobileNumber) {
        this.email = email;
        this.emailVerified = emailVerified;
        this.password = password;
        this.fullName = fullName;
        this.mobileNumber = mobileNumber;
        // userFrom and platform are not constructor parameters, so every request gets these fixed
        // values.
        userFrom = "Jaayka";
        platform = "Android";
    }

    /**
     * Same as the five-argument constructor but also records the referring User; the other
     * constructor leaves referredBy null.
     */
    public RegisterRequest(String email, boolean emailVerified, String password, String fullName, String mobileNumber, User referredBy) {
        this.email = email;
        this.emailVerified = emailVerified;
        this.password = password;
        this.fullName = fullName;
        this.mobileNumber = mobileNumber;
        this.referredBy = referredBy;
        userFrom = "Jaayka";
        platform = "Android";
    }
}
