/*
 * Action listener for the print button that passes its dialog to PageSetupDialog's static
 * apply-and-print helper on each click.
 */
package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The page setup's print button: stores the fields and prints.
 */
class PrintListener implements ActionListener {
    final PageSetupDialog dialog;

    PrintListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.accessApplyAndPrint(dialog);
    }
}
