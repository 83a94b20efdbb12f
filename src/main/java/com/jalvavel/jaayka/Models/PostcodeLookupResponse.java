/*
 * Read-only holder of a lookup status code and the Address it found.
 */
package com.jalvavel.jaayka.Models;

public class PostcodeLookupResponse {
    int status;
    Address result;

    public int getStatus() {
        return status;
    }

    public Address getResult() {
        return result;
    }
}
