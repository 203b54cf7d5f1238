/*
 * ResultView implements this and redraws its table and selection.
 */
package com.brabeza.app;

/**
 * The view of a table model, redrawn when the model's rows change.
 */
public interface TableController {
    void refresh();
}
