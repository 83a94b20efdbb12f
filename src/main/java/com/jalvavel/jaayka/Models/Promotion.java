/*
 * Read-only promotion details: title, image, message and note text, a gift flag, and two integers,
 * onOrder and percentage. Getters expose them, and no code in this class assigns them.
 */
package com.jalvavel.jaayka.Models;

public class Promotion {
    String title;
    String image;
    String message;
    String note;
    boolean gift;
    int onOrder;
    int percentage;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getMessage() {
        return message;
    }

    public String getNote() {
        return note;
    }

    public int getOnOrder() {
        return onOrder;
    }

    public int getPercentage() {
        return percentage;
    }

    public boolean isGift() {
        return gift;
    }
}
