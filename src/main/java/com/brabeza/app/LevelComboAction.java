/*
 * Turns a filter combo's selection into a filter value for one field, LEVEL by default. It returns
 * early while the tool bar reloads or when access is refused; otherwise it passes null or the
 * parsed caption.
 */
package com.brabeza.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

/**
 * Applies the level chosen in the filter tool bar, unless the combo is being refilled or the document does not
 * allow it; the first item stands for any level.
 */
class LevelComboAction extends AbstractAction {
    final FilterToolBar toolBar;
    private final FilterField field;

    LevelComboAction(FilterToolBar toolBar) {
        this(toolBar, FilterField.LEVEL);
    }

    LevelComboAction(FilterToolBar toolBar, FilterField field) {
        this.toolBar = toolBar;
        this.field = field;
    }

    public void actionPerformed(ActionEvent e) {
        if (FilterToolBar.isReloading(toolBar) || !FilterToolBar.checkAccessOf(toolBar)) return;
        JComboBox combo = (JComboBox) e.getSource();
        // Index 0 (the any-level item) and -1 (no selection) both clear the field's filter with
        // null.
        FilterToolBar.applyFilterValue(toolBar, field, combo.getSelectedIndex() < 1 ? null
                : FilterToolBar.parseCaptionOf(toolBar, combo.getSelectedItem().toString()));
    }
}
