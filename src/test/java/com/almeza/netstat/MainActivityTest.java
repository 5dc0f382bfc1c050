/*
 * Launches MainActivity while the test process holds real sockets, then checks the rows the scan
 * builds from /proc/net, plus the row and menu clicks. Sockets are tied to apps by uid, so the
 * test installs a package whose uid is the process's own. The helpers find a socket's row by
 * protocol and port, scroll it into a laid-out view, and read TextView and toast texts.
 */
package com.almeza.netstat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.almeza.netstat.model.Connection;
import com.almeza.netstat.util.CacheRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.StandardProtocolFamily;
import java.nio.channels.DatagramChannel;
import java.nio.channels.ServerSocketChannel;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The scan, its rows and the menu, through MainActivity as Robolectric starts it. The sockets are
 * this machine's own, read from its /proc/net tables.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Reads the real uid of this JVM from /proc/self, the same number /proc/net lists in each
     * socket's uid column.
     */
    static int ownUid() throws Exception {
        return (Integer) Files.getAttribute(Paths.get("/proc/self"), "unix:uid");
    }

    /**
     * Binds to port 0 so the system picks a free port; the IPv4 family keeps the socket in the tcp
     * table, shown as TCP IPv4.
     */
    static ServerSocketChannel listen() throws Exception {
        return ServerSocketChannel.open(StandardProtocolFamily.INET).bind(new InetSocketAddress("127.0.0.1", 0));
    }

    static int port(ServerSocketChannel server) {
        return server.socket().getLocalPort();
    }

    /** The one row of that protocol and local port; fails when there are none or several. */
    static int rowOf(MainActivity activity, String protocol, int localPort) {
        // -1 means not found; a second match trips the assert, so rows duplicated after a rescan
        // fail the test.
        int found = -1;
        for (int i = 0; i < activity.connections.size(); i++) {
            Connection conn = activity.connections.get(i);
            if (conn.protocol.equals(protocol) && conn.localPort == localPort) {
                assertEquals("one row a socket", -1, found);
                found = i;
            }
        }
        assertTrue(found >= 0);
        return found;
    }

    /** Scrolls the list to that row and returns its view. */
    static View rowView(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.connections);
        // The RecyclerView builds holders only for laid-out rows; scrolling and idling the looper
        // lays this one out, otherwise findViewHolderForAdapterPosition gives null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String toastText() {
        // Reads the newest toast's view as a TextView, which is what these tests expect the
        // toasts' views to be.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void listsEachSocketWithItsAppAndTapShowsPackage() throws Exception {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.server";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.nonLocalizedLabel = "Example Server";
        // Giving the package this process's uid makes it the owner of every socket the test opens.
        app.applicationInfo.uid = ownUid();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);

        // Both sockets are opened before launch because the scan runs during launch and would not
        // see sockets opened later.
        try (ServerSocketChannel server = listen();
             DatagramChannel udp = DatagramChannel.open(StandardProtocolFamily.INET).bind(new InetSocketAddress("127.0.0.1", 0))) {
            MainActivity activity = NetstatLauncher.launch();
            // The stats line is the stats string formatted with the row count.
            assertEquals(activity.getString(R.string.stats, activity.connections.size()),
                    activity.getStatsView().getText().toString());

            View row = rowView(activity, rowOf(activity, "TCP IPv4", port(server)));
            assertEquals("Example Server", text(row, android.R.id.title));
            assertEquals("LISTEN", text(row, R.id.status));
            assertEquals("TCP IPv4", text(row, R.id.protocol));
            assertEquals("127.0.0.1:" + port(server), text(row, R.id.local));
            // A listening socket has no peer, so its remote side is the all-zero address and port
            // 0.
            assertEquals("0.0.0.0:0", text(row, R.id.remote));

            // UDP rows have neither a state nor a service name.
            Connection datagram = activity.connections.get(rowOf(activity, "UDP IPv4", udp.socket().getLocalPort()));
            assertEquals("?", datagram.state);
            assertEquals("?", datagram.remoteService);
            assertEquals("Example Server", datagram.label);

            // Tapping the TCP row goes through onItemClick(View, int) and toasts its package name.
            row.performClick();
            assertEquals("com.example.server", toastText());
            assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        }
    }

    @Test
    public void socketWithoutAppShowsQuestionMarkAndTapDoesNothing() throws Exception {
        // No app owns this uid in this test, whatever an earlier one left in the shared cache.
        CacheRegistry.appInfos.get().putInfo(ownUid(), null);
        try (ServerSocketChannel server = listen()) {
            MainActivity activity = NetstatLauncher.launch();
            int position = rowOf(activity, "TCP IPv4", port(server));
            // With no app info for the uid, the label falls back to "?" and no icon is set.
            assertEquals("?", activity.connections.get(position).label);
            assertNull(activity.connections.get(position).icon);

            rowView(activity, position).performClick();
            // No toast appears, because the row's packageName is null.
            assertNull(ShadowToast.getLatestToast());
        }
    }

    @Test
    public void refreshRowScansAgainWithoutKeepingOldRows() throws Exception {
        try (ServerSocketChannel server = listen()) {
            MainActivity activity = NetstatLauncher.launch();
            ListView menu = activity.findViewById(R.id.menu);
            // Child 0 is the Refresh row; its click reaches onItemClick(int, int) with position 0.
            menu.getChildAt(0).performClick();
            // Right after the tap, the stats line already shows please_wait, before the new scan
            // ends.
            assertEquals(activity.getString(R.string.please_wait), activity.getStatsView().getText().toString());
            NetstatLauncher.waitForScan(activity);
            // rowOf asserts a single match, so rows kept from the first scan would fail here.
            rowOf(activity, "TCP IPv4", port(server));
        }
    }

    @Test
    public void longPressOnMenuRowShowsItsTitle() throws Exception {
        MainActivity activity = NetstatLauncher.launch();
        ListView menu = activity.findViewById(R.id.menu);
        // Child 1 is the Rate row; a long press toasts its title for LENGTH_LONG.
        menu.getChildAt(1).performLongClick();
        assertEquals(activity.getString(R.string.rate_this_app_on_google_play), toastText());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
