/*
 * A request payload of email, password and platform, set once in the constructor, with no
 * accessors.
 */
package com.jalvavel.jaayka.Models;

public class LoginRequest {

    String email, password, platform;

    public LoginRequest(String email, String password, String platform) {
        this.email = email;
        this.password = password;
        this.platform = platform;
    }

}
