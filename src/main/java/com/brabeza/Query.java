/*
 * Wraps one Document for the views and passes most reads straight through to it, so settings,
 * records and named ranges always reflect the document's current state. It adds its own list of
 * search matches and turns range lists into filter strings through TimeRange.join.
 */
package com.brabeza;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Set;

/**
 * The open document as the views see it: its records, the matches of the last search and its settings.
 */
public class Query {
    /**
     * Static, so every Query shares it; nothing in this class reads it.
     */
    private static String fontName = "";

    private final Document document;
    /**
     * Starts empty and is returned live, so the search fills it through getMatches.
     */
    private final LinkedList<Match> matches = new LinkedList<Match>();

    public Query(Document document) {
        this.document = document;
    }

    /** Records the name of the font the user interface uses. */
    public static void setFontName(String name) {
        fontName = name;
    }

    /** The root the search starts from: the document. */
    public Document getRoot() {
        return document;
    }

    public LinkedList<Record> getRecords() {
        return document.getRecords();
    }

    public LinkedList<Match> getMatches() {
        return matches;
    }

    public DateFormat getDateFormat() {
        return document.getDateFormat();
    }

    public ArrayList<Integer> getExcludedIds() {
        return document.getExcludedIds();
    }

    public boolean isEnabled() {
        return document.isEnabled();
    }

    /**
     * Comes from the default locale's calendar, not from the document.
     */
    public int getFirstDayOfWeek() {
        return Calendar.getInstance().getFirstDayOfWeek();
    }

    public Set<String> getNamedRanges() {
        return document.getNamedRanges().keySet();
    }

    /**
     * Null when the document has no range of that name; TimeRange.parse turns that into an empty
     * list.
     */
    TimeRange getNamedRange(String name) {
        return document.getNamedRanges().get(name);
    }

    /**
     * An empty string means no restriction; for example, a list holding allTime gives an empty
     * string, and accepts keeps every value for it.
     */
    public String toFilterString(LinkedList<TimeRange> ranges) {
        return TimeRange.join(ranges);
    }
}
