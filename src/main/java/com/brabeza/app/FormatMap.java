/*
 * Table indexed by DateFormat.FieldOrder ordinal. Only DAY and WEEKDAY are set; every other order
 * keeps Java's default of 0.
 */
package com.brabeza.app;

import com.brabeza.DateFormat;

/**
 * Maps the first field of a date format to its key: 1 short, 2 long, 0 custom.
 */
class FormatMap {
    static final int[] map = new int[DateFormat.FieldOrder.values().length];

    static {
        map[DateFormat.FieldOrder.DAY.ordinal()] = 1;
        map[DateFormat.FieldOrder.WEEKDAY.ordinal()] = 2;
    }
}
