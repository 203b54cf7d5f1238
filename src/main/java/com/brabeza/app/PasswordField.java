/*
 * Masked input field for the settings dialog, preset with the given text.
 */
package com.brabeza.app;

import javax.swing.JPasswordField;

/**
 * The password field of the settings dialog.
 */
class PasswordField extends JPasswordField {
    PasswordField(SettingsDialog owner, String text) {
        super(text);
    }
}
