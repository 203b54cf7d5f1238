/*
 * Implementations report how many levels exist; nothing else is asked of them.
 */
package com.brabeza.app;

/**
 * Where the filter tool bar reads the number of levels from.
 */
public interface DataSource {
    int getLevelCount();
}
