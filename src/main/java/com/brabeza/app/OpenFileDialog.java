/*
 * File chooser that starts in the last used folder and shows folders and document files.
 * OpenFileAction handles its approve and cancel events.
 */
package com.brabeza.app;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * The file chooser that opens a document; OpenFileAction handles its choice.
 */
class OpenFileDialog extends JFileChooser {
    final SPVFrame frame;

    OpenFileDialog(SPVFrame frame) {
        this.frame = frame;
        String lastPath = Settings.getInstance().getLastPath();
        // An empty stored path keeps the chooser's default folder.
        if (lastPath.length() > 0) setCurrentDirectory(new File(lastPath));
        setFileFilter(new ExportFileFilter());
        addActionListener(new OpenFileAction(this));
    }
}
