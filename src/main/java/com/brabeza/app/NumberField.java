/*
 * Plain text field for a number, preset with text and a column width.
 */
package com.brabeza.app;

import javax.swing.JTextField;

/**
 * A text field for a number.
 */
class NumberField extends JTextField {
    NumberField(String text, int columns) {
        super(text, columns);
    }
}
