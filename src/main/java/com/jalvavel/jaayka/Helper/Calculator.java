/*
 * Holds three stateless helpers: the great-circle distance between two addresses using the
 * haversine formula, upper-case initials from a hyphenated name, and a local day count from a
 * Calendar.
 */
package com.jalvavel.jaayka.Helper;

import android.text.format.DateUtils;
import android.util.Log;

import com.jalvavel.jaayka.Models.Address;

import java.util.Calendar;

public class Calculator {

    public Double distanceFromRestaurant(Address address, Address restAddr, String unit) {
        Double lat1 = address.getLatitude() * Math.PI/180;
        Double lon1 = address.getLongitude() * Math.PI/180;
        Double lat2 = restAddr.getLatitude() * Math.PI/180;
        Double lon2 = restAddr.getLongitude() * Math.PI/180;

        Double a = Math.pow(Math.sin((lat2-lat1)/2), 2) + Math.cos(lat1) * Math.cos(lat2) *
                Math.pow(Math.sin((lon2-lon1)/2), 2);

        Double c = 2 * Math.asin(Math.sqrt(a));
        Double R = 0.0;
        // The match is exact and case-sensitive, so only "KM" selects the first radius and "km" or
        // any other string gets the second. A null unit throws NullPointerException.
        if(unit.equals("KM")) {
            R = 6366.9;
        }
        else {
            R = 3956.0;
        }
        Double d = R * c;
        return d;
    }

    public String getInitials(String fullName) {
        String initials = "";
        // For example, "anna-maria" gives "AM". An empty part, as in "a--b", makes charAt(0) throw
        // StringIndexOutOfBoundsException.
        String[] arr = fullName.split("-");
        Log.e("Calculator", "Arr = "+arr);
        for (String item: arr){
            initials += Character.toUpperCase(item.charAt(0));
        }
        return initials;
    }

    /**
     * Days from 1 January 1970 to the calendar's day in its own time zone, so that a date in a
     * later month or year counts as later.
     */
    public int dayNumber(Calendar calendar) {
        // At UTC+1, 00:30 local time is 23:30 UTC on the day before. Adding the 3,600,000 ms
        // offset before dividing lifts that instant into the local day.
        return (int) ((calendar.getTimeInMillis() + calendar.getTimeZone().getOffset(calendar.getTimeInMillis())) / DateUtils.DAY_IN_MILLIS);
    }
}
