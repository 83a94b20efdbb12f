/*
 * Carries one booking's details: restaurant fields copied in at construction, booking specifics
 * filled in through setters, and a payer. The restaurant fields and platform have no setters, so
 * they keep the values the chosen constructor gave them. Both constructors set platform to
 * "Android App", and platform has no getter.
 */
package com.jalvavel.jaayka.Models;

public class BookingRequest {

    String restID, restaurantName, restaurantEmail, restaurantAddress, bookingDate, bookingTime, eventType, catering, note, miles, postcode;
    boolean eventBooking;
    /**
     * Starts at 0 until setGuests is called, and no range is enforced.
     */
    int guests;
    String platform;

    Payer payer;

    /**
     * Leaves every restaurant field null and sets eventBooking to true. The other constructor
     * instead takes eventBooking from its argument.
     */
    public BookingRequest() {
        this.platform = "Android App";
        this.eventBooking = true;
    }

    /**
     * eventBooking is a boxed Boolean assigned to a boolean field, so passing null throws
     * NullPointerException. The restaurant and its address must also be non-null.
     */
    public BookingRequest(Restaurant restaurant, Boolean eventBooking) {
        this.restID = restaurant.getRestID();
        this.restaurantName = restaurant.getRestaurantName();
        this.restaurantEmail = restaurant.getEmail();
        // Joins the address line and postal code with a comma and a space. For example, line "Line
        // A" and code "Z1" give "Line A, Z1", and a null part appears as "null".
        this.restaurantAddress = restaurant.getAddress().getAddressLine()+", "+restaurant.getAddress().getPostalCode();
        this.eventBooking = eventBooking;
        this.platform = "Android App";
    }

    public String getRestID() {
        return restID;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public String getRestaurantEmail() {
        return restaurantEmail;
    }

    public String getRestaurantAddress() {
        return restaurantAddress;
    }

    public Payer getPayer() {
        return payer;
    }

    public void setPayer(Payer payer) {
        this.payer = payer;
    }

    public int getGuests() {
        return guests;
    }

    public void setGuests(int guests) {
        this.guests = guests;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public String getBookingTime() {
        return bookingTime;
    }

    public void setBookingTime(String bookingTime) {
        this.bookingTime = bookingTime;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getCatering() {
        return catering;
    }

    public void setCatering(String catering) {
        this.catering = catering;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isEventBooking() {
        return eventBooking;
    }

    public void setEventBooking(boolean eventBooking) {
        this.eventBooking = eventBooking;
    }

    public String getMiles() {
        return miles;
    }

    public void setMiles(String miles) {
        this.miles = miles;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }
}
