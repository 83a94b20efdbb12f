/*
 * Callbacks for a tap on an event row or on its button, by adapter position.
 */
package com.jalvavel.jaayka.RecyclerViewAdapters;

public interface EventsRecyclerViewInterface {
    void onItemClick(int position);
    void onButtonClicked(int position);
}
