package com.jalvavel.jaayka.Models;

import java.util.List;

/**
 * One day of a restaurant's hours. Only index and day can be set from code; every other field
 * comes from deserialization.
 */
public class OpeningHour {
    String restID;
    int index;
    int indexDiff;
    boolean open;
    String date;
    String day;
    String reason;
    List<Timing> timings;

    public String getRestID() {
        return restID;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndexDiff() {
        return indexDiff;
    }

    public boolean isOpen() {
        return open;
    }

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getReason() {
        return reason;
    }

    public List<Timing> getTimings() {
        return timings;
    }
}
