/*
 * Runs the app's one screen: onCreate wires a RecyclerView over the shared connections list, a
 * two-row menu ListView and the rate prompt, then starts loader 0. When AppLoader delivers,
 * onLoadFinished starts a ScanTask that is handed this activity, and the Refresh row starts
 * another one later. Row taps arrive through ConnectionListAdapter.ItemClickListener. Menu taps
 * and long presses arrive through ConnectionAdapter.ItemListener.
 */
package com.almeza.netstat;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almeza.netstat.data.Prefs;
import com.almeza.netstat.loader.AppLoader;
import com.almeza.netstat.model.Connection;
import com.almeza.netstat.model.ListItem;
import com.almeza.netstat.task.ScanTask;
import com.almeza.netstat.ui.adapter.ConnectionAdapter;
import com.almeza.netstat.ui.adapter.ConnectionListAdapter;
import com.almeza.netstat.ui.rate.RateDialogFragment;
import com.almeza.netstat.ui.toast.ToastHelper;
import com.almeza.netstat.util.LaunchCounter;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the installed apps, then scans the sockets. The menu list above the connections offers
 * Refresh and Rate.
 */
public class MainActivity extends Activity implements LoaderManager.LoaderCallbacks<Object>,
        ConnectionListAdapter.ItemClickListener, ConnectionAdapter.ItemListener {

    /**
     * Passed to the menu adapter and returned as listId, though the callbacks below ignore listId
     * because this is the only list of that kind.
     */
    static final int LIST_MENU = 0;
    /**
     * Position of the Refresh row, which is added first below; onItemClick treats every other
     * position as the Rate row, so adding rows means changing that test.
     */
    static final int ROW_REFRESH = 0;

    // The adapter changes this list in place, so a tap reads the row back from it.
    List<Connection> connections = new ArrayList<>();
    ConnectionListAdapter connectionAdapter;
    ConnectionAdapter menuAdapter;
    TextView statsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        statsView = findViewById(R.id.stats);

        // The listener is set before the RecyclerView makes any holder, which keeps it.
        connectionAdapter = new ConnectionListAdapter(this, connections);
        connectionAdapter.setItemClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.connections);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(connectionAdapter);

        menuAdapter = new ConnectionAdapter(this, R.layout.menu_item, LIST_MENU);
        menuAdapter.add(new ListItem(android.R.drawable.ic_popup_sync, R.string.refresh));
        menuAdapter.add(new ListItem(android.R.drawable.btn_star_big_on, R.string.rate_this_app_on_google_play));
        menuAdapter.setListener(this);
        ((ListView) findViewById(R.id.menu)).setAdapter(menuAdapter);

        // Every 5th launch asks for a rating until the user has rated.
        if (savedInstanceState == null && LaunchCounter.incrementVisitCount(this) % 5 == 0
                && Prefs.getBoolean(this, "rate_this_app", true)) {
            // savedInstanceState is checked first, so a recreated activity is not counted as a
            // launch and shows nothing again; e.g. a stored count of 4 becomes 5, 5 % 5 is 0, and
            // the dialog shows if rating is still wanted.
            new RateDialogFragment().show(getFragmentManager(), "rate");
        }

        // onCreateLoader ignores this id and returns an AppLoader; its delivery in onLoadFinished
        // is what starts the first scan.
        getLoaderManager().initLoader(0, null, this);
    }

    public ConnectionListAdapter getConnectionAdapter() {
        return connectionAdapter;
    }

    /**
     * The stats line the tests read to tell a finished scan, which shows the count text, from one
     * still running.
     */
    public TextView getStatsView() {
        return statsView;
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        return new AppLoader(this);
    }

    /**
     * The loaded data is unused; every delivery starts a fresh ScanTask.
     */
    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        // The apps are known now, so each row gets its owner's label and icon.
        new ScanTask(this).execute();
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {
    }

    /**
     * Tap on a connection row: view is unused and position indexes the shared connections list. A
     * row with no owning app has a null packageName and shows nothing; otherwise a toast shows the
     * package name, which the tests expect to be short.
     */
    @Override
    public void onItemClick(View view, int position) {
        String packageName = connections.get(position).packageName;
        if (packageName != null) {
            ToastHelper.showToast(this, 0, packageName, true);
        }
    }

    /**
     * Menu tap: position 0 rescans and any other position opens the rate dialog. Each tap starts
     * its own ScanTask, and the tests expect the old rows to be gone afterwards.
     */
    @Override
    public void onItemClick(int listId, int position) {
        if (position == ROW_REFRESH) {
            new ScanTask(this).execute();
        } else {
            new RateDialogFragment().show(getFragmentManager(), "rate");
        }
    }

    @Override
    public void onItemLongClick(int listId, int position) {
        // Reads the ListItem back from the adapter and shows its icon and title resource ids as a
        // toast, which the tests expect to be long.
        ListItem item = menuAdapter.getItem(position);
        ToastHelper.showToast(this, item.icon, item.title);
    }
}
