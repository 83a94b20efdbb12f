/*
 * Holds one account's details for a registered user or a guest. The constructor fills only the
 * contact fields; account data such as the id, referral code, reward points and order counts has
 * getters but no setters, so only deserialization can fill it. The profile fields (date of birth,
 * gender, address) and the two flags can be changed through setters.
 */
package com.jalvavel.jaayka.Models;

/**
 * The constructor makes a guest: only email, full name and mobile number are set. A registered
 * user comes from deserialization.
 */
public class User {
    /**
     * On a guest built by the constructor, userID and referralCode read null and the three
     * counters read 0.
     */
    String userID;
    String email;
    String fullName;
    String mobileNumber;
    String dob;
    String gender;
    /**
     * Keeps the reference passed to setAddress, so later edits to that Address show here.
     */
    Address address;
    String referralCode;
    int rewardPoints;
    int totalOrders;
    int totalBookings;
    /**
     * Both flags start false on a constructed guest; profileCompleted can be set but has no getter
     * in this class.
     */
    boolean emailVerified;
    boolean profileCompleted;

    public User(String email, String fullName, String mobileNumber) {
        this.email = email;
        this.fullName = fullName;
        this.mobileNumber = mobileNumber;
    }

    public String getUserID() {
        return userID;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public int getRewardPoints() {
        return rewardPoints;
    }

    public int getTotalOrders() {
        return totalOrders;
    }

    public int getTotalBookings() {
        return totalBookings;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public void setProfileCompleted(boolean profileCompleted) {
        this.profileCompleted = profileCompleted;
    }
}
