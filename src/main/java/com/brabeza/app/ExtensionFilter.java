/*
 * Base for file chooser filters. A subclass names one extension, and the filter shows folders so
 * the user can browse, plus files whose lowercased name ends with that extension.
 */
package com.brabeza.app;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter for the files of one extension.
 */
abstract class ExtensionFilter extends FileFilter {

    abstract String getExtension();

    boolean hasExtension(String path) {
        return path.toLowerCase().endsWith(getExtension());
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || hasExtension(file.getName());
    }

    @Override
    public String getDescription() {
        // The chooser's file type list shows the bare extension text as the description.
        return getExtension();
    }
}
