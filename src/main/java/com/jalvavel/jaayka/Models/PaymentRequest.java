/*
 * Gathers an amount, the restaurant, and the order's ID, number and payer into one request, always
 * tagged with the Android platform.
 */
package com.jalvavel.jaayka.Models;

public class PaymentRequest {
    int amount;
    String orderID;
    String orderNumber;
    Payer payer;
    Restaurant restaurant;
    String platform;

    public PaymentRequest(int amount, Restaurant restaurant, Order order) {
        this.amount = amount;
        this.orderID = order.getOrderID();
        this.orderNumber = order.getOrderNumber();
        this.payer = order.getPayer();
        this.restaurant = restaurant;
        platform = "Android";
    }
}
