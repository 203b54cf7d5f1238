/*
 * Holds a filter's name and its per-field filter strings, which are indexed by FilterField
 * ordinal, and tests records against them. The strings can be joined into one text or checked for
 * emptiness. Record matching runs each string through TimeRange, and the resource string may
 * instead match the record's date.
 */
package com.brabeza.app;

import java.util.ArrayList;

import com.brabeza.Record;
import com.brabeza.TimeRange;

/**
 * A named filter: one filter string for each filter field.
 */
public class FilterCriteria {
    private String name;
    /**
     * Must hold at least one string per FilterField, in enum order, or accepts fails with an index
     * error.
     */
    private ArrayList<String> values;

    public FilterCriteria(String name, ArrayList<String> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    public void setValues(ArrayList<String> values) {
        this.values = values;
    }

    /** The values as one text. */
    public String getExpression() {
        // Example: ["open", "", "3"] gives "open;;3", so empty strings keep their place.
        return String.join(";", values);
    }

    /** True when no value restricts anything. */
    public boolean isEmpty() {
        // An empty list also counts as empty.
        for (String value : values) {
            if (value.length() > 0) return false;
        }
        return true;
    }

    /**
     * Whether every field's filter string keeps the record. The resource combo also offers the named date ranges,
     * so the resource field's filter keeps a record by its resource or by its date.
     */
    boolean accepts(Record record) {
        for (FilterField field : FilterField.values()) {
            String filter = values.get(field.ordinal());
            // A resource string that TimeRange accepts for the record's date keeps the record even
            // when the resource name would not match.
            boolean keptByDate = field == FilterField.RESOURCE && TimeRange.accepts(filter, record.getDate());
            if (!keptByDate && !TimeRange.accepts(filter, field.of(record))) return false;
        }
        return true;
    }
}
