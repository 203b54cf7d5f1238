package com.brabeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import org.junit.Test;

public class TimeRangeTest {
    private static final SimpleDateFormat F = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final Query query = new Query(new Document());

    private static long t(String s) throws Exception {
        return F.parse(s).getTime();
    }

    private String filter(LinkedList<TimeRange> ranges) {
        return query.toFilterString(ranges);
    }

    @Test
    public void factoriesWriteTheirBoundsIntoTheFilterString() throws Exception {
        Date a = F.parse("2026-12-08 10:30:00");
        Date b = F.parse("2026-12-15 08:00:00");
        String day = t("2026-12-08 00:00:00") + "~" + t("2026-12-08 23:59:59");
        assertEquals(day, filter(TimeRange.singleDay(a)));
        assertEquals(t("2026-12-08 00:00:00") + "~" + t("2026-12-15 23:59:59"), filter(TimeRange.customDays(a, b)));
        assertEquals(a.getTime() + "~" + b.getTime(), filter(TimeRange.relativeRange(2, a, b)));
        assertEquals("!" + a.getTime() + "~" + b.getTime(), filter(TimeRange.relativeRange(3, a, b)));
        assertEquals("!" + a.getTime() + "~" + b.getTime(), filter(TimeRange.absoluteRange(a, b, false)));
        assertEquals("", filter(TimeRange.allTime()));

        LinkedList<TimeRange> two = TimeRange.parse("Ann", false, query);
        two.addAll(TimeRange.singleDay(a));
        assertEquals("=Ann;" + day, filter(two));
        two.addAll(TimeRange.allTime());
        assertEquals("", filter(two));

        String week = filter(TimeRange.lastSevenDays());
        long now = System.currentTimeMillis();
        long start = Long.parseLong(week.split("~")[0]);
        long end = Long.parseLong(week.split("~")[1]);
        assertTrue(start <= now - 6 * 86400000L && start > now - 7 * 86400000L - 3600000L);
        assertTrue(end >= now - 1000 && end < now + 86400000L);
    }

    @Test
    public void acceptsKeepsWhatTheFilterStringNames() throws Exception {
        Date inside = F.parse("2026-12-08 10:30:00");
        assertTrue(TimeRange.accepts("", null));
        assertTrue(TimeRange.accepts("=2", "2"));
        assertFalse(TimeRange.accepts("=2", "1"));
        assertFalse(TimeRange.accepts("=2", null));
        assertTrue(TimeRange.accepts("=Smith; J.", "Smith; J."));

        String range = t("2026-12-08 00:00:00") + "~" + t("2026-12-08 23:59:59");
        assertTrue(TimeRange.accepts(range, inside));
        assertTrue(TimeRange.accepts(range, F.parse("2026-12-08 23:59:59")));
        assertFalse(TimeRange.accepts(range, F.parse("2026-12-09 00:00:00")));
        assertFalse(TimeRange.accepts(range, "Ann"));
        assertFalse(TimeRange.accepts("!" + range, inside));
        assertTrue(TimeRange.accepts("!" + range, F.parse("2026-12-07 23:59:59")));
    }

    @Test
    public void namedRangeComesFromTheDocument() throws Exception {
        Query sample = new Query(Document.load("sample/sample.xml"));
        assertEquals(t("2026-12-01 00:00:00") + "~" + t("2026-12-31 23:59:59"),
                sample.toFilterString(TimeRange.parse("December", true, sample)));
        assertTrue(TimeRange.parse("May", true, sample).isEmpty());
    }
}
