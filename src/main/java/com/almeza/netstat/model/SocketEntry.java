package com.almeza.netstat.model;

import java.net.InetAddress;

/**
 * One row of a /proc/net table. stateCode is the hex st column as the table writes it, e.g. "0A".
 */
public class SocketEntry {

    public String stateCode;

    public InetAddress localAddress;
    public int localPort;

    public InetAddress remoteAddress;
    public int remotePort;

    public int uid;
}
