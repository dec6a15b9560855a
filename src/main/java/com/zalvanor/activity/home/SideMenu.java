/*
 * Pairs a side-menu label with its position. getName returns the stored menu string.
 */
package com.zalvanor.activity.home;

public class SideMenu{
    private String menu;
    private int position;

    public SideMenu(String menu, int position) {
        this.menu = menu;
        this.position = position;
    }

    public String getName() {
        return menu;
    }

    public int getPosition() {return position;}

}
