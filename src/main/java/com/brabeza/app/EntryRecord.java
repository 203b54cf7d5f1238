/*
 * Collects the values entered in the entry panel through setters and turns them into one document
 * record. insertInto validates the dates and durations. Only when every check passes does it add a
 * record whose title is describe's one-line text, whose detail is the flags and whose date is the
 * first date.
 */
package com.brabeza.app;

import java.util.ArrayList;
import java.util.Date;

import com.brabeza.Document;
import com.brabeza.Duration;

/**
 * A new entry built by the entry panel; inserted into a document as one record.
 */
class EntryRecord {
    private Document document;
    private String flags = "";
    private Date date;
    private Date startDate;
    private Date endDate;
    private Date stopDate;
    /**
     * -1 means no count; describe appends the count only when it is 0 or more.
     */
    private int count = -1;
    private Duration duration;
    private Duration totalDuration;
    private Duration remainingDuration;

    void setDocument(Document document) {
        this.document = document;
    }

    void setFlags(String flags) {
        this.flags = flags;
    }

    void setDate(Date date) {
        this.date = date;
    }

    void setDuration(Duration duration) {
        this.duration = duration;
    }

    void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    void setCount(int count) {
        this.count = count;
    }

    void setTotalDuration(Duration totalDuration) {
        this.totalDuration = totalDuration;
    }

    void setStopDate(Date stopDate) {
        this.stopDate = stopDate;
    }

    void setRemainingDuration(Duration remainingDuration) {
        this.remainingDuration = remainingDuration;
    }

    /**
     * The entry's date wins; without it the start date is used, and with neither date the entry is
     * refused.
     */
    private Date first() {
        return date != null ? date : startDate;
    }

    private static boolean negative(Duration d) {
        return d != null && d.getAmount() < 0;
    }

    /**
     * Checks the entry and adds it to the document as a record.
     *
     * @return the error texts; empty when the entry was inserted
     */
    ArrayList<String> insertInto(Document target) {
        ArrayList<String> errors = new ArrayList<String>();
        // The end date wins over the stop date as the last date, which is compared against the
        // first.
        Date last = endDate != null ? endDate : stopDate;
        String error = Messages.getString("");
        // Only the first failing check adds an error, so the list holds at most one text. For
        // example, a start of 10 May with an end of 9 May is refused before the durations are
        // checked.
        if (target == null || first() == null) errors.add(error);
        else if (last != null && last.before(first())) errors.add(error);
        else if (negative(duration) || negative(totalDuration) || negative(remainingDuration)) errors.add(error);
        // The record is added only when there are no errors, so a refused entry leaves the
        // document unchanged.
        if (errors.isEmpty()) target.addRecord(describe(), flags, first());
        return errors;
    }

    /** The entry's values as one line. */
    String describe() {
        StringBuilder sb = new StringBuilder();
        for (Object value : new Object[] {date, startDate, endDate, stopDate, duration, totalDuration,
                remainingDuration}) {
            // Non-null values are joined by single spaces in field order, each by its toString; a
            // duration of 2.0 in unit 1 adds 2.0 1.
            if (value != null) sb.append(sb.length() > 0 ? " " : "").append(value);
        }
        // The count always gets a space before it, even when no other value was written, so no
        // values and count 3 give " 3".
        if (count >= 0) sb.append(" ").append(count);
        return sb.toString();
    }
}
