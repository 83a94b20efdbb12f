/*
 * A getters-only menu entry with name, image and description strings, veg and vegan flags, a list
 * of Option choices and extra description strings. Nothing inside the class assigns its fields.
 */
package com.jalvavel.jaayka.Models;

import java.util.List;

public class Menu {

    String restID, category, categoryType, menuName, menuImage, menuDescription;
    boolean veg, vegan;
    /**
     * Both lists are null when absent, and the getters return them directly.
     */
    List<Option> options;
    List<String> extraDescription;

    public String getRestID() {
        return restID;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getMenuImage() {
        return menuImage;
    }

    public String getMenuDescription() {
        return menuDescription;
    }

    public boolean isVeg() {
        return veg;
    }

    public boolean isVegan() {
        return vegan;
    }

    public List<Option> getOptions() {
        return options;
    }

    public List<String> getExtraDescription() {
        return extraDescription;
    }
}
