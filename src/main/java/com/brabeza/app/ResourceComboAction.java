/*
 * A LevelComboAction bound to the RESOURCE filter field; all of its behaviour comes from the
 * superclass.
 */
package com.brabeza.app;

/**
 * Applies the resource (or named date range) chosen in the filter tool bar.
 */
class ResourceComboAction extends LevelComboAction {
    ResourceComboAction(FilterToolBar toolBar) {
        super(toolBar, FilterField.RESOURCE);
    }
}
