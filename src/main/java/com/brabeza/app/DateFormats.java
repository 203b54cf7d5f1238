/*
 * Maps date format ids to input patterns and shows them to the user. patterns builds the
 * id-ordered array on each call, and toDateFormat, formatList and currentIndex all index it the
 * same way, so a list position, a format id and a pattern line up. The current setting is read
 * from Settings as a pattern and compared by exact text.
 */
package com.brabeza.app;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * The date formats the user can choose, in the order of their ids, and the format of the current date setting.
 */
class DateFormats {

    /** The input pattern of each format, indexed by its id. */
    private static String[] patterns() {
        return new String[] {DatePatterns.ddMmYyHhMmInputPattern, DatePatterns.ddMmYyInputPattern,
                DatePatterns.ddMmmmmYyyyHhMmInputPattern, DatePatterns.ddMmmmmYyyyInputPattern,
                DatePatterns.ddMmmHhMmInputPattern, DatePatterns.ddMmmYyInputPattern, DatePatterns.ddMmmmmInputPattern,
                DatePatterns.ddMmmInputPattern, DatePatterns.eeeDdMmYyHhMmInputPattern,
                DatePatterns.eeeDdMmYyInputPattern, DatePatterns.eeeDdMmmYyInputPattern, DatePatterns.eeeHhMmPattern,
                DatePatterns.ddMmInputPattern, DatePatterns.ddPattern, DatePatterns.hhMmPattern,
                DatePatterns.eeeDdMmmInputPattern, DatePatterns.eeeDdMmInputPattern, DatePatterns.eeeDdPattern,
                DatePatterns.ddMmYyyyInputPattern, DatePatterns.yyyyMmDdPattern};
    }

    /** The format of the current date setting. */
    static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat(Settings.dateFormatValue().getValue());
    }

    static SimpleDateFormat forPattern(String pattern) {
        return new SimpleDateFormat(pattern);
    }

    /** The pattern of a format id (or list index); the key names the list, which holds every format. */
    static String toDateFormat(int id, String key) {
        String[] patterns = patterns();
        // An id outside the array, such as -1 or 20, falls back to the current setting's pattern
        // instead of throwing.
        return id >= 0 && id < patterns.length ? patterns[id] : Settings.dateFormatValue().getValue();
    }

    /** A date shown in each format of the list. */
    static Vector<String> formatList(Date date, String key) {
        Vector<String> samples = new Vector<String>();
        // Samples follow the pattern order, so the sample at position 3 shows the format with id
        // 3.
        for (String pattern : patterns()) samples.add(new SimpleDateFormat(pattern).format(date));
        return samples;
    }

    /** The list index of the current date setting, or -1. */
    static int currentIndex() {
        String[] patterns = patterns();
        String current = Settings.dateFormatValue().getValue();
        // The first exact text match wins, so a setting that is not one of the listed patterns
        // falls through the loop.
        for (int i = 0; i < patterns.length; i++) {
            if (patterns[i].equals(current)) return i;
        }
        return -1;
    }

    /** The list item of the current date setting, or null. */
    static String labelFor(String key) {
        int index = currentIndex();
        // Formats the current time in every pattern and picks the current one; an index of -1
        // gives null instead of an index error.
        return index < 0 ? null : formatList(new Date(), key).get(index);
    }
}
