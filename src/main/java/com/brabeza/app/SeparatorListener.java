/*
 * Remembers the last separator seen and asks the settings dialog to refresh its dates only when a
 * different one becomes selected.
 */
package com.brabeza.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Refreshes the date list of the settings dialog when another separator is chosen.
 */
class SeparatorListener implements ItemListener {
    final SettingsDialog dialog;
    private Object separator;

    SeparatorListener(SettingsDialog dialog, String separator) {
        this.dialog = dialog;
        this.separator = separator;
    }

    public void itemStateChanged(ItemEvent e) {
        Object chosen = SettingsDialog.getSeparatorCombo().getSelectedItem();
        // Deselect events and reselecting the same separator are ignored, so one change causes one
        // refresh.
        if (e.getStateChange() != ItemEvent.SELECTED || chosen.equals(separator)) return;
        separator = chosen;
        SettingsDialog.refreshDates();
    }
}
