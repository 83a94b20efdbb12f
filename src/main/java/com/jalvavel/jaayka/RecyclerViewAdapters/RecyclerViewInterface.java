package com.jalvavel.jaayka.RecyclerViewAdapters;

/**
 * Called with the tapped row's adapter position, never NO_POSITION.
 */
public interface RecyclerViewInterface {
    void onItemClick(int position);
}
