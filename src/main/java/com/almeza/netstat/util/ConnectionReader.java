package com.almeza.netstat.util;

import com.almeza.netstat.model.SocketEntry;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses a /proc/net table (tcp, tcp6, udp, udp6). A missing table throws IOException.
 */
public class ConnectionReader {

    public static List<SocketEntry> read(String path) throws IOException {
        List<SocketEntry> entries = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            // The first line is the column header.
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                // sl local_address rem_address st tx:rx tr:when retrnsmt uid ...
                String[] columns = line.trim().split("\\s+");
                String[] local = columns[1].split(":");
                String[] remote = columns[2].split(":");
                SocketEntry entry = new SocketEntry();
                entry.localAddress = parseAddress(local[0]);
                entry.localPort = Integer.parseInt(local[1], 16);
                entry.remoteAddress = parseAddress(remote[0]);
                entry.remotePort = Integer.parseInt(remote[1], 16);
                entry.stateCode = columns[3];
                entry.uid = Integer.parseInt(columns[7]);
                entries.add(entry);
            }
        }
        return entries;
    }

    /**
     * Hex address of one (IPv4) or four (IPv6) 32-bit words, each written little-endian.
     */
    static InetAddress parseAddress(String hex) throws IOException {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int pos = i - i % 4 + 3 - i % 4;
            bytes[i] = (byte) Integer.parseInt(hex.substring(pos * 2, pos * 2 + 2), 16);
        }
        return InetAddress.getByAddress(bytes);
    }
}
