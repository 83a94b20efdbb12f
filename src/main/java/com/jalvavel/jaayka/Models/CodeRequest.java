/*
 * A request payload of an email and two flags, with no getters or setters.
 */
package com.jalvavel.jaayka.Models;

public class CodeRequest {

    String email;
    boolean registered, verifyEmail;

    public CodeRequest(String email, boolean registered, boolean verifyEmail) {
        this.email = email;
        this.registered = registered;
        this.verifyEmail = verifyEmail;
    }

}
