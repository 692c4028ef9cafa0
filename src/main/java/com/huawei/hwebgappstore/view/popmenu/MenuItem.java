package com.huawei.hwebgappstore.view.popmenu;

/**
 * One entry of a PopupMenu: the id that the click reports and the text shown.
 */
public class MenuItem {

    private final int id;
    private final String text;

    public MenuItem(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
