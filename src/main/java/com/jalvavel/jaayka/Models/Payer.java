/*
 * Builds a payer snapshot from a User by copying its contact fields. For registered users only, it
 * also copies the user ID, reward points and order and booking totals.
 */
package com.jalvavel.jaayka.Models;

public class Payer {
    String email;
    String userID;
    String fullName;
    String mobileNumber;
    boolean registered;
    int rewardPoints;
    int totalOrders;
    int totalBookings;

    public Payer(User user, boolean registered) {
        this.registered = registered;

        if (registered) {
            this.email = user.getEmail();
            this.userID = user.getUserID();
            this.fullName = user.getFullName();
            this.mobileNumber = user.getMobileNumber();
            this.rewardPoints = user.getRewardPoints();
            this.totalOrders = user.getTotalOrders();
            this.totalBookings = user.getTotalBookings();
        }
        else {
            // For an unregistered payer the email doubles as userID and every counter starts at
            // zero, so whatever counts the User object holds are ignored.
            this.email = user.getEmail();
            this.userID = user.getEmail();
            this.fullName = user.getFullName();
            this.mobileNumber = user.getMobileNumber();
            this.rewardPoints = 0;
            this.totalOrders = 0;
            this.totalBookings = 0;
        }
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }
}
