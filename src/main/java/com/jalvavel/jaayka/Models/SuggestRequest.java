/*
 * Packs a restaurant suggestion (name, postcode, city) with the sender's name, email and message.
 * The fields are package-private and there are no getters.
 */
package com.jalvavel.jaayka.Models;

public class SuggestRequest {
    String restaurantName;
    String postcode;
    String city;
    String fullName;
    String email;
    String message;

    public SuggestRequest(String restaurantName, String postcode, String city, String fullName, String email, String message) {
        this.restaurantName = restaurantName;
        this.postcode = postcode;
        this.city = city;
        this.fullName = fullName;
        this.email = email;
        this.message = message;
    }
}
