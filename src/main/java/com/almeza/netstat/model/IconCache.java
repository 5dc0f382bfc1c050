/*
 * Stores app icons by uid so that ScanTask can reuse an icon already loaded; getIcon returns null
 * when nothing is stored for that uid.
 */
package com.almeza.netstat.model;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public class IconCache {

    Map<Integer, Drawable> icons = new HashMap<>();

    public Drawable getIcon(int uid){
        return icons.get(uid);
    }

    public void setIcon(int uid, Drawable drawable){
        icons.put(uid, drawable);
    }
}
