/*
 * Describes one kernel socket table: its display name, its file path, and whether its rows carry
 * TCP states.
 */
package com.almeza.netstat.model;

public class ProcFile {
    public boolean tcp;
    public String name;
    public String path;

    public ProcFile(boolean tcp, String name, String path) {
        this.tcp = tcp;
        this.name = name;
        this.path = path;
    }
}
