/*
 * Forwards a date combo action to the tool bar unless the tool bar is reloading, so selections set
 * during a reload do not apply the filter again.
 */
package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the date option chosen in the filter tool bar.
 */
class DateComboListener implements ActionListener {
    final FilterToolBar toolBar;
    final String anyLabel;

    DateComboListener(FilterToolBar toolBar, String anyLabel) {
        this.toolBar = toolBar;
        this.anyLabel = anyLabel;
    }

    public void actionPerformed(ActionEvent e) {
        if (!FilterToolBar.isReloading(toolBar)) toolBar.applyDateSelection("", null);
    }
}
