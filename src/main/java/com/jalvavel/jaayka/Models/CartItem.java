/*
 * Represents one cart line with a name, quantity, unit price, line total and description strings.
 * Only quantity and total have setters.
 */
package com.jalvavel.jaayka.Models;

import java.util.List;

public class CartItem {

    String itemName;
    int itemQty;
    Double itemPrice, totalPrice;
    List<String> itemDescriptions;

    public CartItem(String itemName, int itemQty, Double itemPrice, Double totalPrice,
                    List<String> itemDescriptions) {
        this.itemName = itemName;
        this.itemQty = itemQty;
        this.itemPrice = itemPrice;
        this.totalPrice = totalPrice;
        this.itemDescriptions = itemDescriptions;
    }

    public String getItemName() {
        return itemName;
    }

    public int getItemQty() {
        return itemQty;
    }

    public Double getItemPrice() {
        return itemPrice;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    /**
     * Does not recompute totalPrice, so the caller must keep the two consistent. For example,
     * quantity 3 at 2.50 needs setTotalPrice(7.50).
     */
    public void setItemQty(int itemQty) {
        this.itemQty = itemQty;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public List<String> getItemDescriptions() {
        return itemDescriptions;
    }
}
