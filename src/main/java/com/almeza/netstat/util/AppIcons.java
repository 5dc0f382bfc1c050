package com.almeza.netstat.util;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class AppIcons {

    /**
     * @return the app's icon, or null when the package is not installed
     */
    public static Drawable getAppIcon(PackageManager pm, String packageName) {
        try {
            return pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
