package com.almeza.netstat.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class IntentUtils {
    /**
     * @param context Context
     * @param packageName Package name of the android application
     */
    public static void openMarketDetails(Context context, String packageName) {
        // packageName is appended as-is, without URL encoding.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        IntentUtils.startActivitySafely(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Start activity without throwing exceptions if there is not someone around to
     * handle it.

     * @param context Context
     * @param intent  Intent to start on a separate activity
     * @return True if the operation was successful, false otherwise
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        // Any exception, such as no activity matching the intent, becomes false instead of
        // reaching the caller.
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @param context Context
     * @param url     Url to open
     */
    public static void openUrl(Context context, String url) {
        startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * @param context   Context
     * @param publisher Publisher name
     */
    public static void searchPublisherApps(Context context, String publisher) {
        // Null or empty publisher starts nothing.
        if (TextUtils.isEmpty(publisher))
            return;

        Uri uri = Uri.parse("market://search?q=pub:" + publisher);
        startActivitySafely(context, new Intent(Intent.ACTION_VIEW, uri));
    }
}
