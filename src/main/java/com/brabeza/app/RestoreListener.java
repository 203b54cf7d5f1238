/*
 * An action listener that hands the click, with the dialog it was built for, to PageSetupDialog's
 * static accessor for restoring the snapshot.
 */
package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The page setup's cancel button: restores the snapshot and closes.
 */
class RestoreListener implements ActionListener {
    final PageSetupDialog dialog;

    RestoreListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.accessRestoreSnapshot(dialog);
    }
}
