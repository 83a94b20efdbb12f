/*
 * Groups a list of categories under one category type, with a child-visibility flag that
 * setChildVisible can change after construction. The list is kept by reference, so outside changes
 * to it show through.
 */
package com.jalvavel.jaayka.Models;

import java.util.List;

public class CategorySection {

    String categoryType;
    List<Category> categoryList;
    boolean isChildVisible;

    public CategorySection(String categoryType, List<Category> categoryList, boolean isChildVisible) {
        this.categoryType = categoryType;
        this.categoryList = categoryList;
        this.isChildVisible = isChildVisible;
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public boolean isChildVisible() {
        return isChildVisible;
    }

    public void setChildVisible(boolean childVisible) {
        isChildVisible = childVisible;
    }
}
