/*
 * A callback that SPVFrame calls with the new query right after a document loads.
 */
package com.brabeza.app;

import com.brabeza.Query;

/**
 * Told of the query of each document that opens.
 */
public interface QueryListener {
    void loadSettings(Query query);
}
