/*
 * Describes a restaurant: identity, contact details, currency, ordering and payment flags, timing
 * settings, fees and an Address. All of it is exposed only through getters. The single constructor
 * sets just the two tag lines and the events flag, and no method here assigns any other field. An
 * instance built with that constructor therefore reads null, false or 0 for everything else.
 */
package com.jalvavel.jaayka.Models;

public class Restaurant {
    String restID;
    /**
     * restName and restaurantName are stored and returned separately; neither getter falls back to
     * the other when one is null.
     */
    String restName;
    String restaurantName;
    String email;
    String phone;
    String restaurantLogo;
    String tagLine1;
    String tagLine2;
    String phoneCode;
    String currency;
    String currencySymbol;
    boolean active;
    boolean open;
    boolean takeaway;
    boolean delivery;
    boolean preOrder;
    boolean bookATable;
    boolean eventEnquiry;
    boolean events;
    boolean todayOrder;
    boolean cashOnDelivery;
    boolean cashOnCollection;
    boolean onlinePayment;
    /**
     * orderStart, orderClose and the other int settings are returned as stored, with no unit
     * conversion or range check in this class.
     */
    int orderStart;
    int orderClose;
    int collectionTime;
    int deliveryTime;
    int daysInAdvance;
    /**
     * The fees are boxed Doubles, so their getters can return null, and unboxing a null in
     * arithmetic throws NullPointerException.
     */
    Double platformFee;
    Double serviceCharges;
    Address address;
    String distanceUnit;

    public Restaurant(String tagLine1, String tagLine2, boolean events) {
        this.tagLine1 = tagLine1;
        this.tagLine2 = tagLine2;
        this.events = events;
    }

    public String getRestID() {
        return restID;
    }

    public String getRestName() {
        return restName;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getRestaurantLogo() {
        return restaurantLogo;
    }

    public String getTagLine1() {
        return tagLine1;
    }

    public String getTagLine2() {
        return tagLine2;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Returns the stored flag as is; nothing here compares orderStart and orderClose with the
     * current time to derive it.
     */
    public boolean isOpen() {
        return open;
    }

    public boolean isTakeaway() {
        return takeaway;
    }

    public boolean isDelivery() {
        return delivery;
    }

    public boolean isPreOrder() {
        return preOrder;
    }

    public boolean isBookATable() {
        return bookATable;
    }

    public boolean isEventEnquiry() {
        return eventEnquiry;
    }

    public boolean isEvents() {
        return events;
    }

    public boolean isTodayOrder() {
        return todayOrder;
    }

    public boolean isCashOnDelivery() {
        return cashOnDelivery;
    }

    public boolean isCashOnCollection() {
        return cashOnCollection;
    }

    public boolean isOnlinePayment() {
        return onlinePayment;
    }

    public int getOrderStart() {
        return orderStart;
    }

    public int getOrderClose() {
        return orderClose;
    }

    public int getCollectionTime() {
        return collectionTime;
    }

    public int getDeliveryTime() {
        return deliveryTime;
    }

    public int getDaysInAdvance() {
        return daysInAdvance;
    }

    public Double getPlatformFee() {
        return platformFee;
    }

    public Double getServiceCharges() {
        return serviceCharges;
    }

    public Address getAddress() {
        return address;
    }

    /**
     * Returned as stored; this class converts no distances between units.
     */
    public String getDistanceUnit() {
        return distanceUnit;
    }
}
