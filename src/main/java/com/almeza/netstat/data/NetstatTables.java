/*
 * Holds the lookup tables that turn raw kernel socket-table values into display text: a
 * port-to-service map, a hex-state-to-name map, and the list of socket tables to scan. Both maps
 * are filled once in the constructor. A lookup returns null for any key not present, and ScanTask
 * replaces that null with "?".
 */
package com.almeza.netstat.data;

import com.almeza.netstat.model.ProcFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NetstatTables {

    HashMap<Integer, String> portNames;
    HashMap<String, String> stateNames;

    public NetstatTables(){
        initPorts();
        initStates();
    }

    // Hex state codes as found in the /proc/net/tcp* tables
    private void initStates() {
        stateNames = new HashMap<>();
        stateNames.put("01", "ESTABLISHED");
        stateNames.put("02", "SYN_SENT");
        stateNames.put("03", "SYN_RECV");
        stateNames.put("04", "FIN_WAIT1");
        stateNames.put("05", "FIN_WAIT2");
        stateNames.put("06", "TIME_WAIT");
        stateNames.put("07", "CLOSE");
        stateNames.put("08", "CLOSE_WAIT");
        stateNames.put("09", "LAST_ACK");
        stateNames.put("0A", "LISTEN");
        stateNames.put("8A", "LISTEN");
    }

    private void initPorts(){
        portNames = new HashMap<>();
        portNames.put(21, "ftp");
        portNames.put(23, "telnet");
        portNames.put(22, "ssh");
        portNames.put(43, "whois");
        portNames.put(80, "http");
        portNames.put(443, "https");
    }

    /**
     * Only six ports have names, so a port such as 8080 returns null.
     */
    public String getPortName(int port){
        return portNames.get(port);
    }

    /**
     * Keys must match the text exactly, case included: "0A" gives LISTEN, but "0a" gives null.
     */
    public String getStateName(String code){
        return stateNames.get(code);
    }

    /**
     * Builds a new list on each call, with the TCP tables first, so ScanTask publishes the TCP
     * rows before the UDP rows.
     */
    public List<ProcFile> getProcFiles(){
        List<ProcFile> procFiles = new ArrayList<>();
        procFiles.add(new ProcFile(true, "TCP IPv4", "/proc/net/tcp"));
        procFiles.add(new ProcFile(true, "TCP IPv6", "/proc/net/tcp6"));
        procFiles.add(new ProcFile(false, "UDP IPv4", "/proc/net/udp"));
        procFiles.add(new ProcFile(false, "UDP IPv6", "/proc/net/udp6"));
        return procFiles;
    }
}
