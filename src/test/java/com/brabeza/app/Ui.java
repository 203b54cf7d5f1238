/*
 * Drives the application's main window in tests: the window is built once through SPVFrame.main
 * and reused, each test opens its own temporary copy of sample/sample.xml, and actions that block
 * on a modal dialog run on a separate thread while the test thread polls for that dialog.
 */
package com.brabeza.app;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.swing.SwingUtilities;

/**
 * Test support: the one main window as main builds it, documents copied from the sample, and modal dialogs
 * answered from the test thread.
 */
final class Ui {
    private Ui() {
    }

    /** The main window, started once through main. */
    static synchronized SPVFrame window() throws Exception {
        if (SPVFrame.getInstance() == null) SPVFrame.main(new String[0]);
        return SPVFrame.getInstance();
    }

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** A fresh copy of the sample document in a temporary folder. */
    static File sampleCopy() throws IOException {
        File dir = Files.createTempDirectory("doc").toFile();
        File copy = new File(dir, "sample.xml");
        Files.copy(Paths.get("sample/sample.xml"), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return copy;
    }

    /** Opens a document through the calls that main and OpenFileAction make, with the user settings complete. */
    static SPVFrame open(File document) throws Exception {
        SPVFrame frame = window();
        Settings.nameValue().set("tester");
        Settings.pathValue().set(document.getParent());
        // invokeAndWait returns only after the open sequence has finished on the event thread, so
        // the caller sees the loaded document.
        onEdt(() -> {
            SPVFrame.setFilePath(document.getPath());
            // A null result from checkPath skips opening, so a rejected path leaves the window's
            // current document in place.
            SPVFrame.setFilePath(frame.checkPath(SPVFrame.getFilePath()));
            if (SPVFrame.getFilePath() != null) frame.openSelectedFile();
        });
        return frame;
    }

    /** Runs an action that shows a modal dialog, on a thread of its own. */
    static Thread async(Runnable r) {
        // A modal dialog blocks the thread that shows it, so the caller keeps control to find and
        // answer the dialog.
        Thread t = new Thread(r);
        t.start();
        return t;
    }

    /** Waits up to ten seconds for a visible modal dialog and returns it. */
    static Dialog awaitDialog() throws InterruptedException {
        // Polling 200 times 50 ms apart gives the ten seconds; the first visible modal dialog
        // found is returned, whichever window owns it.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing() && ((Dialog) w).isModal()) return (Dialog) w;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog");
    }
}
