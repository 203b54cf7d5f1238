/*
 * Lists the date display formats and derives two facts from each constant: its numeric id, which
 * is its position in the declaration, and the field it shows first, which is read from the start
 * of its name.
 */
package com.brabeza;

/**
 * The date/time display formats a document can use; each has a numeric id.
 */
public enum DateFormat {
    DD_MM_YY_HH_MM, DD_MM_YY, DD_MMMMM_YYYY_HH_MM, DD_MMMMM_YYYY, DD_MMM_HH_MM, DD_MMM_YY, DD_MMMMM, DD_MMM,
    EEE_DD_MM_YY_HH_MM, EEE_DD_MM_YY, EEE_DD_MMM_YY, EEE_HH_MM, DD_MM, DD, HH_MM, EEE_DD_MMM, EEE_DD_MM, EEE_DD,
    DD_MM_YYYY, YYYY_MM_DD;

    /** The date field that a format shows first. */
    public enum FieldOrder {
        DAY, WEEKDAY, YEAR, TIME
    }

    /**
     * The id is the declaration position, so DD_MM_YY_HH_MM is 0 and YYYY_MM_DD is 19. Inserting
     * or reordering constants changes the id of every later format, and the pattern list in
     * DateFormats is indexed in the same order.
     */
    public int getValue() {
        return ordinal();
    }

    /**
     * Only the prefix of the name decides: EEE_HH_MM gives WEEKDAY, HH_MM gives TIME, YYYY_MM_DD
     * gives YEAR, and every name starting with DD gives DAY.
     */
    public FieldOrder getFormatFirst() {
        String name = name();
        if (name.startsWith("EEE")) return FieldOrder.WEEKDAY;
        if (name.startsWith("YYYY")) return FieldOrder.YEAR;
        if (name.startsWith("HH")) return FieldOrder.TIME;
        return FieldOrder.DAY;
    }

    /** The names carry no separator, so a format has none of its own. */
    public String getDateSeparator() {
        return "";
    }
}
