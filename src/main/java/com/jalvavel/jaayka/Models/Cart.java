package com.jalvavel.jaayka.Models;

import java.util.List;

public class Cart {
    List<CartItem> cartItems;

    public Cart(List<CartItem> cartItems) {
        this.cartItems = cartItems;
    }

    public List<CartItem> getCartItems() {
        return cartItems;
    }

    public void setCartItems(List<CartItem> cartItems) {
        this.cartItems = cartItems;
    }

    /**
     * Counts the lines, not the quantities, e.g. 2 x A and 1 x B give 2.
     */
    public int getCartSize() {
        return cartItems.size();
    }
}
