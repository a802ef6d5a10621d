package com.almetor.eposdashboard.models;

/**
 * One row of the drawer menu: the report's name, which also selects the screen, and its icon.
 */
public class MenuDrawerModel {

    /**
     * There are no setters, so a row is fixed once it is built.
     */
    private String menuName;
    private int iconResId;

    public MenuDrawerModel(String menuName, int iconResId) {
        this.menuName = menuName;
        this.iconResId = iconResId;
    }

    public String getMenuName() {
        return menuName;
    }

    public int getIconResId() {
        return iconResId;
    }
}
