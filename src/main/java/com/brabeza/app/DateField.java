/*
 * A ten-column text field that starts with the date in the current setting's format, or empty for
 * a null date.
 */
package com.brabeza.app;

import java.util.Date;

import javax.swing.JTextField;

/**
 * A text field for a date of the entry panel, in the current date format.
 */
class DateField extends JTextField {
    DateField(EntryPanel owner, Date date) {
        super(date == null ? "" : DateFormats.getDateFormat().format(date), 10);
    }
}
