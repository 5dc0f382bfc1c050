/*
 * Each call reads "app_visited" (default 0), adds one, stores and returns it, so the first call
 * returns 1.
 */
package com.almeza.netstat.util;

import android.content.Context;

import com.almeza.netstat.data.Prefs;

public class LaunchCounter {

    public static int incrementVisitCount(Context context) {
        int visitCount = Prefs.getInt(context, "app_visited", 0) + 1;
        Prefs.setInt(context, "app_visited", visitCount);
        return visitCount;
    }
}
