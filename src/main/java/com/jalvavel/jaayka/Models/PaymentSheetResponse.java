package com.jalvavel.jaayka.Models;

/**
 * Has no constructor or setters, so fields are set only by deserialization.
 */
public class PaymentSheetResponse {
    String customer;
    String ephemeralKey;
    String paymentIntent;
    String publishableKey;

    public String getCustomer() {
        return customer;
    }

    public String getEphemeralKey() {
        return ephemeralKey;
    }

    public String getPaymentIntent() {
        return paymentIntent;
    }

    public String getPublishableKey() {
        return publishableKey;
    }
}
