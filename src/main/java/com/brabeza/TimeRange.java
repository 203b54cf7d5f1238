/*
 * Models one filter range and builds lists of ranges: the factory methods return single-element
 * lists for fixed, relative and calendar-day ranges, while join and accepts turn a list into a
 * filter string and test values against that string. In the string, ranges are separated by
 * semicolons. An IN_RANGE token is start~end in epoch milliseconds, with a leading ! when the
 * range excludes, and an EQUALS token is = followed by the value. Day-based ranges run from
 * midnight to one second before the next midnight, computed with the default Calendar.
 */
package com.brabeza;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

/**
 * A value range of a filter field: any value, a date range (kept or excluded) or one exact value.
 * A list of ranges is written as a filter string by {@link Query#toFilterString}; {@link #accepts} reads it back.
 */
public class TimeRange {
    private static final String SEPARATOR = ";";

    private final MatchMode mode;
    private final Date start;
    private final Date end;
    private final boolean inclusive;
    /**
     * Set only by parse, for EQUALS ranges; every other range keeps the empty default.
     */
    private String value = "";

    /** The kind (any, fixed, relative, span) is not kept: a range matches by its mode and bounds alone. */
    public TimeRange(int kind, MatchMode mode, Date start, Date end, boolean inclusive) {
        this.mode = mode;
        this.start = start;
        this.end = end;
        this.inclusive = inclusive;
    }

    Date getStart() {
        return start;
    }

    Date getEnd() {
        return end;
    }

    /**
     * Wraps one range in a new mutable list, so callers may add more ranges to it.
     */
    private static LinkedList<TimeRange> list(TimeRange range) {
        LinkedList<TimeRange> ranges = new LinkedList<TimeRange>();
        ranges.add(range);
        return ranges;
    }

    /**
     * Every date factory below ends here, so each one produces a single IN_RANGE range.
     */
    private static LinkedList<TimeRange> range(Date start, Date end, boolean inclusive) {
        return list(new TimeRange(1, MatchMode.IN_RANGE, start, end, inclusive));
    }

    /** Start of the day that lies the given number of days after the date. */
    private static Date dayStart(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Days are added after the time is cleared, so 15 March 14:30 with days -1 gives 14 March
        // 00:00; Calendar rolls over month and year ends.
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    private static Date dayEnd(Date date) {
        // One second before the next midnight, so any time on 15 March gives 15 March
        // 23:59:59.000.
        return new Date(dayStart(date, 1).getTime() - 1000);
    }

    /**
     * Today counts as one of the days: lastDays(7) on 15 March runs from 9 March 00:00 to 15 March
     * 23:59:59.
     */
    private static LinkedList<TimeRange> lastDays(int days) {
        Date now = new Date();
        return range(dayStart(now, 1 - days), dayEnd(now), true);
    }

    public static LinkedList<TimeRange> customRange(Date start, Date end) {
        return range(start, end, true);
    }

    /**
     * Widens the bounds to whole days, from the start's midnight to the end's 23:59:59, whatever
     * their times of day.
     */
    public static LinkedList<TimeRange> customDays(Date start, Date end) {
        return range(dayStart(start, 0), dayEnd(end), true);
    }

    /**
     * Bounds are kept as given; with inclusive false the range keeps dates outside them instead of
     * inside.
     */
    public static LinkedList<TimeRange> absoluteRange(Date start, Date end, boolean inclusive) {
        return range(start, end, inclusive);
    }

    /**
     * Only kind 3 gives an excluding range; every other kind keeps the dates between the bounds.
     */
    public static LinkedList<TimeRange> relativeRange(int kind, Date start, Date end) {
        return range(start, end, kind != 3);
    }

    public static LinkedList<TimeRange> absoluteSpan(Date start, Date end) {
        return range(start, end, true);
    }

    public static LinkedList<TimeRange> relativeSpan(Date start, Date end) {
        return range(start, end, true);
    }

    /**
     * Runs from the date's midnight to 23:59:59 of the same day.
     */
    public static LinkedList<TimeRange> singleDay(Date date) {
        return range(dayStart(date, 0), dayEnd(date), true);
    }

    /**
     * lastDays(1) covers today from midnight to 23:59:59.
     */
    public static LinkedList<TimeRange> today() {
        return lastDays(1);
    }

    /**
     * Yesterday's midnight goes to singleDay, which covers that whole day.
     */
    public static LinkedList<TimeRange> yesterday() {
        return singleDay(dayStart(new Date(), -1));
    }

    public static LinkedList<TimeRange> lastSevenDays() {
        return lastDays(7);
    }

    public static LinkedList<TimeRange> lastThirtyDays() {
        return lastDays(30);
    }

    public static LinkedList<TimeRange> lastNinetyDays() {
        return lastDays(90);
    }

    /**
     * IS_ANY_VALUE has an empty token, so join gives an empty string for any list that holds it,
     * and accepts then keeps every value.
     */
    public static LinkedList<TimeRange> allTime() {
        return list(new TimeRange(0, MatchMode.IS_ANY_VALUE, null, null, true));
    }

    /**
     * Turns a combo caption back into ranges: a named range of the query, or the caption as one exact value.
     */
    public static LinkedList<TimeRange> parse(String caption, boolean named, Query query) {
        // A named caption that the query does not know gives an empty list, which join turns into
        // an empty filter that keeps every value.
        if (named) {
            TimeRange range = query.getNamedRange(caption);
            return range == null ? new LinkedList<TimeRange>() : list(range);
        }
        // Any other caption becomes an EQUALS range, compared with the whole text of a field
        // value.
        TimeRange range = new TimeRange(0, MatchMode.EQUALS, null, null, true);
        range.value = caption;
        return list(range);
    }

    /** The range as one part of a filter string. */
    String token() {
        // IN_RANGE writes the bounds in epoch milliseconds: an inclusive range from 1000 to 5000
        // gives 1000~5000, and an excluding one gives !1000~5000. Both bounds must be non-null.
        switch (mode) {
            case EQUALS:
                return "=" + value;
            case IN_RANGE:
                return (inclusive ? "" : "!") + start.getTime() + "~" + end.getTime();
            default:
                return "";
        }
    }

    static String join(LinkedList<TimeRange> ranges) {
        StringBuilder sb = new StringBuilder();
        for (TimeRange range : ranges) {
            String token = range.token();
            // One range that accepts anything makes the whole list accept anything, so the join
            // stops and returns an empty string.
            if (token.length() == 0) return "";
            if (sb.length() > 0) sb.append(SEPARATOR);
            sb.append(token);
        }
        return sb.toString();
    }

    /**
     * An = token compares the field's toString with the text after the =, and null never matches.
     * A range token only matches Date values and compares their milliseconds with both bounds
     * included. For example, 3000 against 1000~5000 is within and kept, 3000 against !1000~5000 is
     * rejected, and 6000 against !1000~5000 is kept.
     */
    private static boolean tokenAccepts(String token, Object fieldValue) {
        if (token.startsWith("=")) {
            return fieldValue != null && token.substring(1).equals(fieldValue.toString());
        }
        if (!(fieldValue instanceof Date)) return false;
        boolean inclusive = !token.startsWith("!");
        String[] bounds = token.substring(inclusive ? 0 : 1).split("~");
        long time = ((Date) fieldValue).getTime();
        boolean within = time >= Long.parseLong(bounds[0]) && time <= Long.parseLong(bounds[1]);
        return within == inclusive;
    }

    /**
     * Whether a filter string keeps a field value: an empty string keeps every value, an exact value is compared
     * whole, otherwise one of its ranges must keep it.
     */
    public static boolean accepts(String filter, Object fieldValue) {
        if (filter == null || filter.length() == 0) return true;
        // A filter starting with = is compared whole, without splitting on semicolons, so an exact
        // value that contains a semicolon still matches as one text.
        if (filter.startsWith("=")) return tokenAccepts(filter, fieldValue);
        // Otherwise the ranges are alternatives: a value is kept as soon as any one token keeps
        // it, and rejected when none does.
        for (String token : filter.split(SEPARATOR)) {
            if (tokenAccepts(token, fieldValue)) return true;
        }
        return false;
    }
}
