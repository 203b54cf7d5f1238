/*
 * Runs SettingsDialog's static date refresh on every action event, whatever its source or command.
 */
package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refreshes the date list of the settings dialog when another format key is chosen.
 */
class FormatListener implements ActionListener {
    final SettingsDialog dialog;

    FormatListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        SettingsDialog.refreshDates();
    }
}
