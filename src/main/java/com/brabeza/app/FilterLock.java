/*
 * Reports whether the filter tool bar's filter is locked; the flag starts unlocked.
 */
package com.brabeza.app;

/**
 * While locked, the filter tool bar keeps its filter.
 */
class FilterLock {
    private static boolean locked = false;

    static boolean isLocked() {
        return locked;
    }
}
