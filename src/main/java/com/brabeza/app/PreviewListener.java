/*
 * Action listener for the preview button that passes its dialog to PageSetupDialog's static
 * apply-and-preview helper on each click.
 */
package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The page setup's preview button: stores the fields and shows the preview.
 */
class PreviewListener implements ActionListener {
    final PageSetupDialog dialog;

    PreviewListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.accessApplyAndPreview(dialog);
    }
}
