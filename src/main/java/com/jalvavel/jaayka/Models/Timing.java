/*
 * Read-only holder of an arrangement name with its start and end times, kept as unparsed strings.
 */
package com.jalvavel.jaayka.Models;

public class Timing {
    String arrangementName;
    String startTime;
    String endTime;

    public String getArrangementName() {
        return arrangementName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
