/*
 * Keeps three static Memoizer fields, one per cache kind, whose create methods build the
 * AppInfoCache, IconCache and LabelCache that AppLoader and ScanTask share.
 */
package com.almeza.netstat.util;

import com.almeza.netstat.model.AppInfoCache;
import com.almeza.netstat.model.IconCache;
import com.almeza.netstat.model.LabelCache;

/**
 * The caches shared by AppLoader and ScanTask, each made on first use.
 */
public class CacheRegistry {

    /**
     * Static, so the contents outlast any activity and carry over between tests in one process.
     */
    public static final Memoizer<AppInfoCache> appInfos = new Memoizer<AppInfoCache>() {
        @Override
        protected AppInfoCache create() {
            return new AppInfoCache();
        }
    };

    public static final Memoizer<IconCache> icons = new Memoizer<IconCache>() {
        @Override
        protected IconCache create() {
            return new IconCache();
        }
    };

    public static final Memoizer<LabelCache> labels = new Memoizer<LabelCache>() {
        @Override
        protected LabelCache create() {
            return new LabelCache();
        }
    };
}
