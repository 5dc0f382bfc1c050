/*
 * One socket row ready for display, filled by ScanTask from a SocketEntry and cached app data,
 * then bound to a row by ConnectionListAdapter.
 */
package com.almeza.netstat.model;

import android.graphics.drawable.Drawable;

public class Connection {

    public Drawable icon;

    public String protocol;

    public String remoteService;

    public String packageName;

    public boolean tcp;

    public String localAddress;
    public int localPort;

    public String state;
    public int stateCode;

    public String label;

    public int remotePort;
    public String remoteAddress;

}
