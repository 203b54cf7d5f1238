/*
 * A single callback; DateRangeModel calls it when a listener registers and on each notified
 * change.
 */
package com.brabeza.app;

import java.util.Date;

/**
 * Told when the shown date range changes.
 */
public interface DateRangeListener {
    void setDates(Date startDate, Date endDate);
}
