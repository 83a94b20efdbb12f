/*
 * Holds one postal address as text plus a coordinate pair, filled through setters after the
 * no-argument constructor or by deserialization.
 */
package com.jalvavel.jaayka.Models;

/**
 * latitude and longitude stay null until set, as when a picked place has no coordinates.
 */
public class Address {
    String addressLine;
    String postalCode;
    String country;
    /**
     * Boxed Double rather than double: a primitive would read 0.0 when unset, which is
     * indistinguishable from a real coordinate.
     */
    Double latitude;
    Double longitude;

    public Address() {
    }

    public String getAddressLine() {
        return addressLine;
    }

    public void setAddressLine(String addressLine) {
        this.addressLine = addressLine;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
