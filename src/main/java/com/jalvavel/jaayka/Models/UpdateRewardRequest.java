/*
 * Carries a user ID, a reward point amount, a reason and an add flag; note that the constructor
 * takes add before reason.
 */
package com.jalvavel.jaayka.Models;

public class UpdateRewardRequest {
    String userID;
    int rewardPoints;
    String reason;
    boolean add;

    public UpdateRewardRequest(String userID, int rewardPoints, boolean add, String reason) {
        this.userID = userID;
        this.rewardPoints = rewardPoints;
        this.reason = reason;
        this.add = add;
    }
}
