package com.brabeza.app;

import java.util.List;

import com.brabeza.Document;

/**
 * Told when the shown records of a view change.
 */
public interface ViewListener {
    void onShow();

    void onHide();

    void onFilterChanged(Document doc, List<Document> shown);
}
