/*
 * Holds the filter tool bar it supports, set once at construction.
 */
package com.brabeza.app;

/**
 * Menu support of a filter tool bar.
 */
class MenuHelper {
    final FilterToolBar toolBar;

    MenuHelper(FilterToolBar toolBar) {
        this.toolBar = toolBar;
    }
}
