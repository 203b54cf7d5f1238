/*
 * Runs SettingsDialog's static password-field refresh on every action, so the password row follows
 * the check box each time it is toggled.
 */
package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows or hides the settings dialog's password row with its check box.
 */
class PasswordToggleListener implements ActionListener {
    final SettingsDialog dialog;

    PasswordToggleListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        SettingsDialog.refreshPasswordField();
    }
}
