/*
 * Routes the page setup's apply button to PageSetupDialog.accessApplyAndClose for the dialog it
 * was built with.
 */
package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The page setup's apply button: stores the fields and closes.
 */
class ApplyListener implements ActionListener {
    final PageSetupDialog dialog;

    ApplyListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.accessApplyAndClose(dialog);
    }
}
