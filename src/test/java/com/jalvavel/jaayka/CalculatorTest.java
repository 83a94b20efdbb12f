/*
 * Checks two Calculator results: the distance between two addresses in kilometres or miles, and
 * the upper-case initials of a hyphenated name.
 */
package com.jalvavel.jaayka;

import static org.junit.Assert.assertEquals;

import com.jalvavel.jaayka.Helper.Calculator;
import com.jalvavel.jaayka.Models.Address;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules under the delivery band (distance) and the order id (initials).
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * Builds an Address holding only coordinates, the only fields these distance checks need.
     */
    private static Address at(double latitude, double longitude) {
        Address address = new Address();
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    @Test
    public void distanceIsInKilometresOnlyForKmAndElseInMiles() {
        // Both points share a longitude, so the distance is one degree of latitude.
        Address from = at(51.0, -0.12);
        Address to = at(52.0, -0.12);
        Calculator calculator = new Calculator();
        // One degree of latitude.
        assertEquals(111.12, calculator.distanceFromRestaurant(from, to, "KM"), 0.01);
        // The same degree in miles: 111.12 km / 1.609 ≈ 69.05.
        assertEquals(69.05, calculator.distanceFromRestaurant(from, to, "Miles"), 0.01);
        // Identical points must give zero, so the tolerance here is tight.
        assertEquals(0.0, calculator.distanceFromRestaurant(from, from, "KM"), 1e-9);
    }

    @Test
    public void initialsJoinTheFirstLetterOfEachHyphenatedWord() {
        // Each hyphen starts a new word: "spice-garden" gives S and G.
        assertEquals("SG", new Calculator().getInitials("spice-garden"));
        assertEquals("RBH", new Calculator().getInitials("royal-biryani-house"));
    }
}
