/*
 * A getters-only delivery-charge band with integer distance bounds and boxed Double amounts. Any
 * Double left unset is null and throws NullPointerException if unboxed.
 */
package com.jalvavel.jaayka.Models;

public class DeliveryCharge {

    String restID;
    Double deliveryCharges, orderOver, minOrder;
    /**
     * Both bounds default to 0 when absent.
     */
    int distanceFrom, distanceTo;
    boolean freeDelivery;

    public String getRestID() {
        return restID;
    }

    public Double getDeliveryCharges() {
        return deliveryCharges;
    }

    public int getDistanceFrom() {
        return distanceFrom;
    }

    public int getDistanceTo() {
        return distanceTo;
    }

    public boolean isFreeDelivery() {
        return freeDelivery;
    }

    public Double getOrderOver() {
        return orderOver;
    }

    public Double getMinOrder() {
        return minOrder;
    }

}
