/*
 * A shared access point that reads the open document from the main window's static state.
 */
package com.brabeza.app;

import com.brabeza.Document;

/**
 * Knows the open project: the document shown in the main window.
 */
class ProjectManager {
    private static final ProjectManager instance = new ProjectManager();

    static ProjectManager getInstance() {
        return instance;
    }

    Document getCurrentProject() {
        // Null until a document has loaded.
        return SPVFrame.getDocument();
    }
}
