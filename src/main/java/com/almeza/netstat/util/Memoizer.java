/*
 * get runs create under the instance lock and caches its result; a null result makes the next get
 * call create again.
 */
package com.almeza.netstat.util;

/**
 * Provide implementation for lazy initialization.
 */
public abstract class Memoizer<T> {
    private T value;

    protected abstract T create();

    public final T get() {
        synchronized (this) {
            if (value == null) {
                value = create();
            }
            return value;
        }
    }
}
