package com.almeza.netstat.model;

/**
 * One menu row: icon is a drawable resource id, title a string resource id.
 */
public class ListItem {

    public int icon;

    public int title;

    public ListItem(int icon, int title){
        this.icon = icon;
        this.title = title;
    }
}
