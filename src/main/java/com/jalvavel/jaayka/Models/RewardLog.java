/*
 * Records one reward entry: the points, the reason and the Date it was added. All three are set in
 * the constructor and read through getters.
 */
package com.jalvavel.jaayka.Models;

import java.util.Date;

public class RewardLog {
    int rewards;
    String reason;
    Date addedOn;

    public RewardLog(int rewards, String reason, Date addedOn) {
        this.rewards = rewards;
        this.reason = reason;
        this.addedOn = addedOn;
    }

    public int getRewards() {
        return rewards;
    }

    public String getReason() {
        return reason;
    }

    public Date getAddedOn() {
        return addedOn;
    }
}
