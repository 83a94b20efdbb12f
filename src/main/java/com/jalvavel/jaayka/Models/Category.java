/*
 * Holds one menu category with its menus, extra names, ordering numbers and flags. All fields are
 * public, so the setters for position, menus, header and open are not the only way to change them.
 */
package com.jalvavel.jaayka.Models;

import java.util.List;

public class Category {

    public String id, restID, category, categoryType, categoryDescription;
    public int categorySequence, categoryPosition;
    /**
     * The menus and extras lists stay null unless they are set, so check them before iterating.
     */
    public List<Menu> menus;
    public List<String> extras;
    public boolean header, open;

    public String getId() {
        return id;
    }

    public String getRestID() {
        return restID;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public String getCategoryDescription() {
        return categoryDescription;
    }

    public int getCategorySequence() {
        return categorySequence;
    }

    public int getCategoryPosition() {
        return categoryPosition;
    }

    public void setCategoryPosition(int position) {
        this.categoryPosition = position;
    }

    public List<Menu> getMenus() {
        return menus;
    }

    public void setMenus(List<Menu> menus) {
        this.menus = menus;
    }

    public List<String> getExtras() {
        return extras;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

}
