/*
 * Fills the shared AppInfoCache on a background thread with a package name and label for every
 * installed application, keyed by uid. loadInBackground runs loadApps, which always returns true.
 * ScanTask later reads the same cache to name the app that owns each socket.
 */
package com.almeza.netstat.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.almeza.netstat.util.CacheRegistry;
import com.almeza.netstat.model.AppInfo;
import com.almeza.netstat.model.AppInfoCache;

import java.util.List;

public class AppLoader extends AsyncTaskLoader {

    Context context;

    public AppLoader(Context context) {
        super(context);
        this.context = context;
    }

    public Boolean loadApps(){
        AppInfoCache cache = CacheRegistry.appInfos.get();

        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo info: packages) {
            CharSequence chars = pm.getApplicationLabel(info);
            // A null or empty label becomes "?", so ScanTask's label.toString() always has text to
            // show.
            if(TextUtils.isEmpty(chars)){
                chars = "?";
            }
            // Apps that share one uid overwrite each other here, and the last one in the list
            // wins.
            cache.putInfo(info.uid, new AppInfo(info.packageName, chars));
        }
        return true;
    }

    @Override
    public Object loadInBackground() {
        return this.loadApps();
    }

    @Override
    protected void onStartLoading() {
        // Starts a fresh load every time loading starts, which rebuilds the cache each time.
        forceLoad();
    }
}
