/*
 * A StatusComboListener bound to the TYPE filter field; the any label clears it as it does for
 * status.
 */
package com.brabeza.app;

/**
 * Applies the type chosen in the filter tool bar.
 */
class TypeComboListener extends StatusComboListener {
    TypeComboListener(FilterToolBar toolBar, String anyLabel) {
        super(toolBar, anyLabel, FilterField.TYPE);
    }
}
