/*
 * Maps a uid to the AppInfo of the app that owns it; getInfo returns null for an unknown uid, and
 * putInfo replaces any earlier entry for that uid.
 */
package com.almeza.netstat.model;

import java.util.HashMap;
import java.util.Map;

public class AppInfoCache {
    Map<Integer, AppInfo> infos = new HashMap<>();

    public AppInfo getInfo(int uid){
        return infos.get(uid);
    }

    public void putInfo(int uid, AppInfo info){
        infos.put(uid, info);
    }
}
