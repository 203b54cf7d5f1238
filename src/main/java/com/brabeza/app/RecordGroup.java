/*
 * Holds one record and the matches found in it, grouped under the given result table model, plus a
 * flag telling whether the group's match rows are folded away.
 */
package com.brabeza.app;

import java.util.LinkedList;

import com.brabeza.Match;
import com.brabeza.Record;

/**
 * A record of the result table with its matches; collapsed, its match rows are hidden.
 */
class RecordGroup {
    final SearchResultTableModel model;
    private final Record record;
    /**
     * Kept in insertion order. getMatches hands out this live list, so callers can change it.
     */
    private final LinkedList<Match> matches = new LinkedList<Match>();
    /**
     * Groups start expanded.
     */
    private boolean collapsed = false;

    RecordGroup(SearchResultTableModel model, Record record) {
        this.model = model;
        this.record = record;
    }

    void addMatch(Match match) {
        matches.add(match);
    }

    LinkedList<Match> getMatches() {
        return matches;
    }

    Record getRecord() {
        return record;
    }

    boolean isCollapsed() {
        return collapsed;
    }

    void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }
}
