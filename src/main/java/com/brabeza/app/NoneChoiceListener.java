/*
 * Action listener that writes a fixed text, chosen at construction, into the settings dialog's
 * icon label. The one-argument constructor uses the empty text, which clears the label, and
 * subclasses pass their own text.
 */
package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A display choice of the settings dialog: shows the choice's text beside its icon. This one is the choice of
 * none, which has no text.
 */
class NoneChoiceListener implements ActionListener {
    final SettingsDialog dialog;
    private final String text;

    NoneChoiceListener(SettingsDialog dialog) {
        this(dialog, "");
    }

    NoneChoiceListener(SettingsDialog dialog, String text) {
        this.dialog = dialog;
        this.text = text;
    }

    public void actionPerformed(ActionEvent e) {
        SettingsDialog.getIconLabel().setText(text);
    }
}
