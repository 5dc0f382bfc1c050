/*
 * Feeds ConnectionReader a temp file laid out like /proc/net/tcp and checks the parsed fields,
 * checks that a missing table fails, and checks the order ConnectionSorter gives.
 */
package com.almeza.netstat.util;

import static org.junit.Assert.assertEquals;

import com.almeza.netstat.model.Connection;
import com.almeza.netstat.model.SocketEntry;

import org.junit.Test;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Reading /proc/net tables and ordering their rows.
 */
public class ConnectionReaderTest {

    @Test
    public void readsIpv4AndIpv6Rows() throws Exception {
        File table = File.createTempFile("tcp", null);
        table.deleteOnExit();
        Files.write(table.toPath(), Arrays.asList(
                "  sl  local_address rem_address   st tx_queue rx_queue tr tm->when retrnsmt   uid  timeout inode",
                "   0: 0100007F:1F90 0201A8C0:C350 01 00000000:00000000 00:00000000 00000000 10061        0 4711 1",
                "   1: B80D0120000000000000000001000000:0050 00000000000000000000000000000000:0000 0A"
                        + " 00000000:00000000 00:00000000 00000000  1000        0 4712 1"));

        List<SocketEntry> entries = ConnectionReader.read(table.getPath());
        assertEquals(2, entries.size());
        SocketEntry v4 = entries.get(0);
        assertEquals("127.0.0.1", v4.localAddress.getHostAddress());
        assertEquals(8080, v4.localPort);
        assertEquals("192.168.1.2", v4.remoteAddress.getHostAddress());
        assertEquals(50000, v4.remotePort);
        assertEquals("01", v4.stateCode);
        assertEquals(10061, v4.uid);
        SocketEntry v6 = entries.get(1);
        assertEquals("2001:db8:0:0:0:0:0:1", v6.localAddress.getHostAddress());
        assertEquals(80, v6.localPort);
        assertEquals("0:0:0:0:0:0:0:0", v6.remoteAddress.getHostAddress());
        assertEquals("0A", v6.stateCode);
        assertEquals(1000, v6.uid);
    }

    @Test(expected = FileNotFoundException.class)
    public void missingTableThrows() throws Exception {
        // FileReader throws FileNotFoundException, a subclass of IOException, before any line is
        // read.
        ConnectionReader.read("/proc/net/no-such-table");
    }

    @Test
    public void sortsByLabelIgnoringCase() {
        List<Connection> rows = new ArrayList<>();
        for (String label : new String[] {"beta", "Charlie", "?", "alpha"}) {
            Connection conn = new Connection();
            conn.label = label;
            rows.add(conn);
        }
        // compareToIgnoreCase puts "?" before letters and "Charlie" after "beta", whereas a
        // case-sensitive sort would put "Charlie" first.
        Collections.sort(rows, ConnectionSorter.comparator);
        List<String> labels = new ArrayList<>();
        for (Connection conn : rows) {
            labels.add(conn.label);
        }
        assertEquals(Arrays.asList("?", "alpha", "beta", "Charlie"), labels);
    }
}
