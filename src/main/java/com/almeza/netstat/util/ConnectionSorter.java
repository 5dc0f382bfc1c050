package com.almeza.netstat.util;

import com.almeza.netstat.model.Connection;

import java.util.Comparator;

public class ConnectionSorter {

    /**
     * Orders rows by label, ignoring case. Labels are never null: an unknown one is "?".
     */
    public static final Comparator<Connection> comparator = new Comparator<Connection>() {
        @Override
        public int compare(Connection a, Connection b) {
            return a.label.compareToIgnoreCase(b.label);
        }
    };
}
