/*
 * Lets a caller step through a model's matches, each call returning the document now selected.
 */
package com.brabeza.app;

import com.brabeza.Document;

/**
 * A table model whose rows can be selected one match at a time.
 */
public interface RowSource {
    Document selectNext();

    Document selectPrevious();

    Document getSelectedItem();
}
