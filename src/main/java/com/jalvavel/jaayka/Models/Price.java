/*
 * Price record with public fields: an ID, a title, a quantity, and separate unit, adult, kids and
 * total amounts. The getters return these boxed fields as stored, and nothing in this class sets
 * them.
 */
package com.jalvavel.jaayka.Models;

public class Price {

    public String id;
    public String title;
    public int qty;
    public Double price;
    public Double adult;
    public Double kids;
    public Double total;

    public Double getAdult() {
        return adult;
    }

    public Double getKids() {
        return kids;
    }

    public int getQty() {
        return qty;
    }

    public Double getPrice() {
        return price;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Double getTotal() {
        return total;
    }
}
