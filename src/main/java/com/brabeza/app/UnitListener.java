package com.brabeza.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Shows the count of the history unit chosen in the settings dialog.
 */
class UnitListener implements ItemListener {
    final SettingsDialog dialog;

    UnitListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED) return;
        int count = ((JComboBox) e.getSource()).getSelectedIndex() == 0 ? SettingsDialog.getCount()
                : SettingsDialog.getAltCount();
        SettingsDialog.getCountField().setText(Integer.toString(count));
    }
}
