/*
 * Describes one group of choices with selection limits, a mutable qty, a selected position and an
 * error state. Its toString builds a label from the title and the limits.
 */
package com.jalvavel.jaayka.Models;

import java.util.List;

public class Extra {

    String extraID, restID, title, subTitle;
    boolean multipleChoice, required, error;
    List<Option> choices;
    int minChoice, maxChoice;
    String option;
    /**
     * selectedPosition starts at -1, outside any valid list index, while qty starts at 0.
     */
    int qty, selectedPosition = -1;

    public String getExtraID() {
        return extraID;
    }

    public String getRestID() {
        return restID;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getOption() {
        return option;
    }

    public int getMaxChoice() {
        return maxChoice;
    }

    public int getMinChoice() {
        return minChoice;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isMultipleChoice() {
        return multipleChoice;
    }

    public List<Option> getChoices() {
        return choices;
    }

    @Override
    public String toString() {
        String text = title;
        // A positive maxChoice adds a fixed count when the limits are equal, and a cap when they
        // differ. Title "Sauce" with limits 2 and 2 gives "Sauce (select 2)", and with limits 0
        // and 3 gives "Sauce (max 3)". A maxChoice of 0 or less leaves the title alone, and a null
        // title shows as "null".
        if (maxChoice > 0 && minChoice==maxChoice) {
            text += " (select "+maxChoice+")";
        } else if (maxChoice > 0 && minChoice!=maxChoice) {
            text += " (max "+maxChoice+")";
        }
        return text;
    }
}
