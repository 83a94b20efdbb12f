/*
 * Holds one named option with its price, a quantity that can be changed after construction, and an
 * optional list of extra strings.
 */
package com.jalvavel.jaayka.Models;

import java.util.List;

public class Option {
    String name;
    Double price;
    int qty;
    public List<String> extras;

    /**
     * This constructor leaves extras null, so callers of getExtras must handle null for options
     * built here.
     */
    public Option(String name, Double price, int qty) {
        this.name = name;
        this.price = price;
        this.qty = qty;

    }

    public Option(String name, Double price, int qty, List<String> extras) {
        this.name = name;
        this.price = price;
        this.qty = qty;
        this.extras = extras;

    }

    public String getName() {
        return name;
    }

    public Double getPrice() {
        return price;
    }

    public List<String> getExtras() {
        return extras;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }
}
