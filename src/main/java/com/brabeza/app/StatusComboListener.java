/*
 * A combo box listener that turns the selected caption into a filter value for one field and
 * passes it to FilterToolBar's static applyFilterValue. Subclasses choose another field.
 */
package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Applies the status chosen in the filter tool bar: the "any" item clears the field, another item keeps only
 * that value.
 */
class StatusComboListener implements ActionListener {
    final FilterToolBar toolBar;
    final String anyLabel;
    private final FilterField field;

    StatusComboListener(FilterToolBar toolBar, String anyLabel) {
        // Defaults to the STATUS field.
        this(toolBar, anyLabel, FilterField.STATUS);
    }

    StatusComboListener(FilterToolBar toolBar, String anyLabel, FilterField field) {
        this.toolBar = toolBar;
        this.anyLabel = anyLabel;
        this.field = field;
    }

    public void actionPerformed(ActionEvent e) {
        Object caption = ((JComboBox) e.getSource()).getSelectedItem();
        // No selection or the any label gives null, which clears the field. Any other caption is
        // first parsed by the tool bar.
        FilterToolBar.applyFilterValue(toolBar, field, caption == null || caption.equals(anyLabel) ? null
                : FilterToolBar.parseCaptionOf(toolBar, caption.toString()));
    }
}
