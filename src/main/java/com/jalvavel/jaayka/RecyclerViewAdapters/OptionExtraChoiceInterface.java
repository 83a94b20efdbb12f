/*
 * Callbacks that option and extra-choice lists use to report taps and quantity changes;
 * recyclerViewID identifies which list sent it.
 */
package com.jalvavel.jaayka.RecyclerViewAdapters;

public interface OptionExtraChoiceInterface {
    void onOptionClick(int position);

    void onExtraChoiceClick(int recyclerViewID,int position);
    void onChoiceQtyIncrease(int recyclerViewID, int position);
    void onChoiceQtyDecrease(int recyclerViewID, int position);
}
