/*
 * Callback that a filter tool bar calls on its view when its criteria change, passing itself and a
 * reload flag.
 */
package com.brabeza.app;

/**
 * The view that applies the criteria of a filter tool bar.
 */
public interface FilterOwner {
    void filterChanged(boolean reload, FilterToolBar toolBar);
}
