/*
 * Shows the date input dialog and keeps its result and date in static fields, which the caller
 * reads after open returns. The date is null unless the result is 1.
 */
package com.brabeza.app;

import java.awt.Frame;
import java.util.Date;

/**
 * Asks for one date through the date input dialog.
 */
class DateDialog {
    private static int result = 2;
    private static Date date = null;

    static void open(Frame owner, DateDialogMode mode) {
        DateInputDialog.showDialog(null, "");
        result = DateInputDialog.result;
        date = result == 1 ? DateInputDialog.getEnteredDate() : null;
    }

    static int getResult() {
        return result;
    }

    static Date getDate() {
        return date;
    }
}
