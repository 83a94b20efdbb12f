/*
 * Holds one server response: status fields, an optional token, and whichever single objects or
 * lists a given call returns. Nothing in the class assigns its package-private fields, and they
 * have getters only. They keep the Java defaults (null, false, 0) unless set by reflection or by
 * code in the same package.
 */
package com.jalvavel.jaayka.Models;

import java.util.List;

public class APIResponse {

    /**
     * Defaults to 0 when never set, so a 0 here cannot be told apart from a code that was never
     * set.
     */
    int responseCode;
    String responseStatus, responseMessage, token;
    boolean tokenExpired;
    User user, referredBy;
    PaymentSheetResponse paymentSheet;
    Restaurant restaurant;
    Order order;
    /**
     * Each list getter returns the field itself. An absent list reaches callers as null rather
     * than empty, and changes made to a returned list affect this object.
     */
    List<Promotion> promotions;
    List<Restaurant> restaurants;
    List<Category> categories;
    List<Menu> menus;
    List<Offer> offers;
    List<OpeningHour> openingHours;
    List<DeliveryCharge> deliveryCharges;
    List<Event> events;
    List<Extra> extras;

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public boolean isTokenExpired() {
        return tokenExpired;
    }

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }

    public User getReferredBy() {
        return referredBy;
    }

    public PaymentSheetResponse getPaymentSheet() {
        return paymentSheet;
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public Order getOrder() {
        return order;
    }

    public List<Promotion> getPromotions() {
        return promotions;
    }

    public List<Restaurant> getRestaurants() {
        return restaurants;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<Menu> getMenus() {
        return menus;
    }

    public List<Offer> getOffers() {
        return offers;
    }

    public List<OpeningHour> getOpeningHours() {
        return openingHours;
    }

    public List<DeliveryCharge> getDeliveryCharges() {
        return deliveryCharges;
    }

    public List<Event> getEvents() {
        return events;
    }

    public List<Extra> getExtras() {
        return extras;
    }
}
