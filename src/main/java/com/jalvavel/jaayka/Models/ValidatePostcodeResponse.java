/*
 * Holds a postcode validation result flag, a status code and the matched Address, all read-only
 * here.
 */
package com.jalvavel.jaayka.Models;

public class ValidatePostcodeResponse {
    boolean result;
    int status;
    Address postcodeResult;

    public int getStatus() {
        return status;
    }

    public boolean isResult() {
        return result;
    }

    public Address getPostcodeResult() {
        return postcodeResult;
    }
}
