/*
 * Pairs an application's package name with its display label, stored per uid in AppInfoCache.
 */
package com.almeza.netstat.model;

public class AppInfo {

    public CharSequence label;

    public String packageName;
    
    public AppInfo(String packageName, CharSequence label){
        this.packageName = packageName;
        this.label = label;
    }
}
