/*
 * Closing the page setup window restores the dialog's snapshot through
 * PageSetupDialog.accessRestoreSnapshot.
 */
package com.brabeza.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the page setup window cancels it.
 */
class DialogWindowListener extends WindowAdapter {
    final PageSetupDialog dialog;

    DialogWindowListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        PageSetupDialog.accessRestoreSnapshot(dialog);
    }
}
