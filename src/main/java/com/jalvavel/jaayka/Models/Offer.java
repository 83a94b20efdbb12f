/*
 * A getters-only offer with a validity window held as unparsed strings, active and order-type
 * flags, a minimum order amount and an integer percentage.
 */
package com.jalvavel.jaayka.Models;

public class Offer {

    String restID, validFrom, validTo;
    boolean active, onTakeaway, onDelivery;
    /**
     * orderOver is boxed, so an absent amount is null and unboxing it throws NullPointerException.
     */
    Double orderOver;
    int percentage;

    public String getRestID() {
        return restID;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isOnTakeaway() {
        return onTakeaway;
    }

    public boolean isOnDelivery() {
        return onDelivery;
    }

    public Double getOrderOver() {
        return orderOver;
    }

    public int getPercentage() {
        return percentage;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public String getValidTo() {
        return validTo;
    }
}
