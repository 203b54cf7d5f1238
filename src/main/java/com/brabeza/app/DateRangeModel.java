/*
 * Keeps one shared date range, reached through getInstance, and pushes that range to its
 * registered listeners.
 */
package com.brabeza.app;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The date range the program shows; tells its listeners of each new range. It starts as today.
 */
class DateRangeModel {
    /** An always-off switch. */
    static boolean devMode = false;

    private static final DateRangeModel instance = new DateRangeModel();

    private final List<DateRangeListener> listeners = new ArrayList<DateRangeListener>();
    /**
     * Start and end are the same instant when the shared instance is created.
     */
    private Date start = new Date();
    private Date end = start;

    static DateRangeModel getInstance() {
        return instance;
    }

    /** Registers a listener and tells it the current range. */
    void addListener(DateRangeListener listener) {
        listeners.add(listener);
        // A new listener gets the current range at once, so it does not wait for the next change.
        listener.setDates(start, end);
    }

    void setRange(Date start, Date end, boolean notify) {
        this.start = start;
        this.end = end;
        // With notify false the range changes silently, and listeners keep the old range until a
        // later notified change.
        if (!notify) return;
        for (DateRangeListener l : listeners) l.setDates(start, end);
    }
}
