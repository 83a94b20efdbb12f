/*
 * A request payload pairing a restaurant ID with a list of extra names. The list is stored by
 * reference, and the public fields can be set directly or through the setters.
 */
package com.jalvavel.jaayka.Models;

import java.util.List;

public class ExtraRequest {

    public String restID;
    public List<String> extras;

    public ExtraRequest(String restID, List<String> extras) {
        this.restID = restID;
        this.extras = extras;
    }

    public String getRestID() {
        return restID;
    }

    public void setRestID(String restID) {
        this.restID = restID;
    }

    public List<String> getExtras() {
        return extras;
    }

    public void setExtras(List<String> extras) {
        this.extras = extras;
    }
}
