/*
 * A plain JTextField whose constructor sets only its starting text.
 */
package com.brabeza.app;

import javax.swing.JTextField;

/**
 * A text field of the settings dialog.
 */
class TextField extends JTextField {
    TextField(SettingsDialog owner, String text) {
        super(text);
    }
}
