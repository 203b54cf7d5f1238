/*
 * Asks for a start date and then an end date by opening DateDialog twice and copying its static
 * result and date after each opening.
 */
package com.brabeza.app;

import java.awt.Frame;
import java.util.Date;

/**
 * Asks for a start and an end date through the date input dialog; the result is 1 when both were given.
 */
class DateRangeDialog {
    private static int result = 2;
    private static Date startDate = null;
    private static Date endDate = null;

    static void open(Frame owner) {
        DateDialog.open(owner, DateDialogMode.DATE);
        startDate = DateDialog.getDate();
        result = DateDialog.getResult();
        // A refused first date skips the second dialog, and endDate keeps whatever an earlier call
        // left in it.
        if (result != 1) return;
        DateDialog.open(owner, DateDialogMode.DATE);
        endDate = DateDialog.getDate();
        result = DateDialog.getResult();
    }

    static int getResult() {
        return result;
    }

    static Date getStartDate() {
        return startDate;
    }

    static Date getEndDate() {
        return endDate;
    }
}
