/*
 * Callback reporting a tapped menu item by category and item index.
 */
package com.jalvavel.jaayka.RecyclerViewAdapters;

public interface MenuRecyclerViewInterface {
    void onMenuItemClick(int categoryIndex,int menuIndex);
}
