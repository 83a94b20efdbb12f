/*
 * Callbacks that receive the adapter position of a cart row's quantity tap.
 */
package com.jalvavel.jaayka.RecyclerViewAdapters;

public interface CartRecyclerViewInterface {
    void onItemIncrease(int position);
    void onItemDecrease(int position);
}
