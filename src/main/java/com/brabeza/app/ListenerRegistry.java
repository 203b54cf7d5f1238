/*
 * Single shared registry. register puts an object into the view list, the data list or both,
 * according to the interfaces it implements. The fire methods call each list's listeners in
 * registration order.
 */
package com.brabeza.app;

import java.util.ArrayList;
import java.util.List;

import com.brabeza.Document;
import com.brabeza.Record;

/**
 * Keeps the view and data listeners and tells them when the shown records or the data change.
 */
class ListenerRegistry {
    private static final ListenerRegistry instance = new ListenerRegistry();

    private final List<ViewListener> viewListeners = new ArrayList<ViewListener>();
    private final List<DataListener> dataListeners = new ArrayList<DataListener>();

    static ListenerRegistry getInstance() {
        return instance;
    }

    /**
     * Objects implementing neither interface are ignored; registering the same object twice means
     * it is notified twice.
     */
    void register(Object listener) {
        if (listener instanceof ViewListener) viewListeners.add((ViewListener) listener);
        if (listener instanceof DataListener) dataListeners.add((DataListener) listener);
    }

    void fireFilterChanged(Document doc, List<Document> shown) {
        for (ViewListener l : viewListeners) l.onFilterChanged(doc, shown);
    }

    void fireDataChanged(List<Record> records) {
        for (DataListener l : dataListeners) l.onDataChanged(records);
    }
}
