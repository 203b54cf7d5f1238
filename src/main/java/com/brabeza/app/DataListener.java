/*
 * A single callback, passed the record list after a change.
 */
package com.brabeza.app;

import java.util.List;

import com.brabeza.Record;

/**
 * Told when the records of the open document change.
 */
public interface DataListener {
    void onDataChanged(List<Record> records);
}
