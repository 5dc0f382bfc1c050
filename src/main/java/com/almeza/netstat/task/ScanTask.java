/*
 * Scans the kernel's TCP and UDP socket tables on a background thread and sends the rows to the
 * connection list as each table finishes. onPreExecute clears the adapter and shows a wait
 * message. doInBackground reads the four tables in order, turns each SocketEntry into a Connection
 * with its state, service name and owning app, and publishes one list per table. onProgressUpdate
 * appends that list and sorts, and onPostExecute shows the final count. App names come from the
 * AppInfoCache that AppLoader fills, so a socket whose uid is not yet cached is shown with label
 * "?".
 */
package com.almeza.netstat.task;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.TextView;

import com.almeza.netstat.MainActivity;
import com.almeza.netstat.R;
import com.almeza.netstat.util.AppIcons;
import com.almeza.netstat.util.CacheRegistry;
import com.almeza.netstat.util.ConnectionReader;
import com.almeza.netstat.model.AppInfo;
import com.almeza.netstat.model.AppInfoCache;
import com.almeza.netstat.model.Connection;
import com.almeza.netstat.model.IconCache;
import com.almeza.netstat.model.LabelCache;
import com.almeza.netstat.model.ProcFile;
import com.almeza.netstat.model.SocketEntry;
import com.almeza.netstat.data.NetstatTables;
import com.almeza.netstat.ui.adapter.ConnectionListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ScanTask extends AsyncTask<Void, List<Connection>, Void> {

    Context context;
    NetstatTables tables;
    ConnectionListAdapter adapter;
    TextView statsView;

    /**
     * Takes the activity's adapter and stats view when the task is built, so both must already
     * exist at that point; the callbacks below use these same objects.
     */
    public ScanTask(MainActivity ctx){
        this.context = ctx;
        this.tables = new NetstatTables();
        this.adapter = ctx.getConnectionAdapter();
        this.statsView = ctx.getStatsView();
    }

    protected Void scanAll(Void[] args) {
        List<ProcFile> procFiles = tables.getProcFiles();
        for (ProcFile procFile: procFiles) {
            scanFile(procFile);
        }
        return null;
    }

    /**
     * Builds the rows for one table and always publishes them, so the UI gets one update per
     * table. If reading the table fails, an empty list is published and scanning goes on to the
     * next table.
     */
    public void scanFile(ProcFile procFile){
        List<Connection> list = new ArrayList<>();

        // The caches are fetched once per table, not once per entry.
        AppInfoCache infoCache = CacheRegistry.appInfos.get();
        IconCache iconCache = CacheRegistry.icons.get();
        LabelCache labels = CacheRegistry.labels.get();
        PackageManager pm = context.getPackageManager();

        try {
            List<SocketEntry> conns = ConnectionReader.read(procFile.path);
            for (SocketEntry socketEntry : conns) {
                Connection conn = new Connection();

                conn.tcp = procFile.tcp;
                // Only TCP tables carry a connection state
                if(conn.tcp){
                    conn.state = tables.getStateName(socketEntry.stateCode);
                }
                // Covers UDP rows, which never get a state, and TCP codes that are not in the
                // table; both are shown as "?" with stateCode 0.
                if(TextUtils.isEmpty(conn.state)){
                    conn.stateCode = 0;
                    conn.state = "?";
                }
                conn.localAddress = socketEntry.localAddress.getHostAddress();
                conn.localPort = socketEntry.localPort;
                conn.remoteAddress = socketEntry.remoteAddress.getHostAddress();
                conn.protocol = procFile.name;
                if(conn.tcp){
                    conn.remoteService = tables.getPortName(socketEntry.remotePort);
                }
                // A UDP row, or a TCP port with no name, shows "?": remote port 443 gives "https",
                // while 8080 gives "?".
                if(TextUtils.isEmpty(conn.remoteService)){
                    conn.remoteService = "?";
                }
                conn.remotePort = socketEntry.remotePort;

                // A uid with no cached app gets a null package, the label "?" and no icon; the
                // adapter then draws its default icon.
                AppInfo cacheItem = infoCache.getInfo(socketEntry.uid);
                if(cacheItem != null){
                    conn.packageName = cacheItem.packageName;
                    conn.label = cacheItem.label.toString();
                    // A loaded icon is cached by uid and reused for later sockets of the same app,
                    // in this scan and in later ones.
                    Drawable cachedIcon = iconCache.getIcon(socketEntry.uid);
                    if(cachedIcon != null){
                        conn.icon = cachedIcon;
                    }else{
                        Drawable icon = AppIcons.getAppIcon(pm, cacheItem.packageName);
                        iconCache.setIcon(socketEntry.uid, icon);
                        conn.icon = icon;
                    }
                }else{
                    conn.packageName = null;
                    conn.label = "?";
                }

                list.add(conn);
            }
        } catch (IOException e) {
        }
        // publishProgress takes generic varargs, so a one-element array carries the list, and
        // addConnections reads index 0.
        List<Connection>[] ar = new List[1];
        ar[0] = list;
        publishProgress(ar);
    }

    /**
     * Runs on the UI thread after the scan; the count shown is the adapter's total across all
     * tables.
     */
    protected void showStats(Void aVoid) {
        statsView.setText(context.getString(R.string.stats, adapter.getItemCount()));
    }

    /**
     * Appends one table's rows, then re-sorts the whole list with ConnectionSorter, so rows from
     * later tables merge into the sorted order.
     */
    protected void addConnections(List<Connection>[] values) {
        adapter.addConnections(values[0]);
        adapter.sortConnections();
    }

    @Override
    protected Void doInBackground(Void[] args) {
        return scanAll(args);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        showStats(aVoid);
    }

    /**
     * Clearing the list first stops rows from an earlier scan mixing with the new ones.
     */
    @Override
    protected void onPreExecute() {
        adapter.clearConnections();
        statsView.setText(R.string.please_wait);
    }

    @Override
    protected void onProgressUpdate(List<Connection>[] values) {
        addConnections(values);
    }
}
