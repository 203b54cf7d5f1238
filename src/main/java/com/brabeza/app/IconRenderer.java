/*
 * Combo cell renderer that reuses one label for every cell. It sets the icon AnnotationDialog
 * gives for the value's text and uses the list's selection or normal background.
 */
package com.brabeza.app;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows the icon names of the annotation dialog's combo as their icons.
 */
class IconRenderer extends JLabel implements ListCellRenderer {

    IconRenderer() {
        // Labels are transparent by default, so without this the selection background would not be
        // painted.
        setOpaque(true);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {
        // A null value, as for an empty selection, shows no icon.
        setIcon(value == null ? null : AnnotationDialog.getIcon(value.toString()));
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        return this;
    }
}
