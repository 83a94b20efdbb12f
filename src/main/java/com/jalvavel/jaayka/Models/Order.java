/*
 * Carries one order's details, amounts and parties. Built from a Restaurant, it then takes its
 * type, timing, payment choice, delivery address, payer and amounts through setters. Nothing here
 * computes an amount, so total is whatever the caller stores, unchecked against subTotal, the
 * discounts or the charges. remark, orderPlacedAt, cartItems, registeredUser and serviceCharge
 * have setters but no getter in this class.
 */
package com.jalvavel.jaayka.Models;

import java.util.List;

/**
 * restID and platformFee come only from the restaurant given to the constructor. paid is never
 * set from code, so it is true only in an order read back from the server.
 */
public class Order {
    String orderID;
    String orderNumber;
    String restID;
    String orderType;
    String orderDate;
    String orderTime;
    String note;
    String paymentType;
    String orderStatus;
    String remark;
    String orderPlacedAt;
    List<CartItem> cartItems;
    /**
     * deliveryAddress and payer keep the references passed to their setters, so later edits to
     * those objects show in this order.
     */
    Address deliveryAddress;
    Payer payer;
    /**
     * registeredUser and paid default to false when not set.
     */
    boolean registeredUser;
    boolean paid;
    /**
     * The percentages are ints and read 0 when unset, whereas the Double amounts below read null.
     */
    int percentage;
    int jaaykaPercentage;
    /**
     * Each amount is null until set; unboxing an unset one, such as assigning getSubTotal() to a
     * double, throws NullPointerException.
     */
    Double subTotal;
    Double discount;
    Double jaaykaDiscount;
    Double deliveryCharges;
    Double platformFee;
    Double serviceCharge;
    Double rewardDiscount;
    Double total;

    /**
     * restaurant must not be null. restID and platformFee are read once here and have no setters,
     * so they keep these values whatever later happens to the restaurant.
     */
    public Order(Restaurant restaurant) {
        this.restID = restaurant.getRestID();
        this.platformFee = restaurant.getPlatformFee();
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getRestID() {
        return restID;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setOrderPlacedAt(String orderPlacedAt) {
        this.orderPlacedAt = orderPlacedAt;
    }

    public void setCartItems(List<CartItem> cartItems) {
        this.cartItems = cartItems;
    }

    public Address getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(Address deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public Payer getPayer() {
        return payer;
    }

    public void setPayer(Payer payer) {
        this.payer = payer;
    }

    public void setRegisteredUser(boolean registeredUser) {
        this.registeredUser = registeredUser;
    }

    public boolean isPaid() {
        return paid;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public int getJaaykaPercentage() {
        return jaaykaPercentage;
    }

    public void setJaaykaPercentage(int jaaykaPercentage) {
        this.jaaykaPercentage = jaaykaPercentage;
    }

    public Double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(Double subTotal) {
        this.subTotal = subTotal;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public Double getJaaykaDiscount() {
        return jaaykaDiscount;
    }

    public void setJaaykaDiscount(Double jaaykaDiscount) {
        this.jaaykaDiscount = jaaykaDiscount;
    }

    public Double getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(Double deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public Double getPlatformFee() {
        return platformFee;
    }

    public void setServiceCharge(Double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public Double getRewardDiscount() {
        return rewardDiscount;
    }

    public void setRewardDiscount(Double rewardDiscount) {
        this.rewardDiscount = rewardDiscount;
    }

    public Double getTotal() {
        return total;
    }

    /**
     * Stored as given, with no rounding and no check against the other amounts.
     */
    public void setTotal(Double total) {
        this.total = total;
    }
}
