/*
 * A timer task that reopens the file chooser; run hands frame.openFile to the Swing event thread,
 * because Swing components are used only from that thread.
 */
package com.brabeza.app;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Opens the file chooser again, after a chosen path was refused.
 */
class DelayedTask extends TimerTask {
    final SPVFrame frame;

    DelayedTask(SPVFrame frame) {
        this.frame = frame;
    }

    public void run() {
        SwingUtilities.invokeLater(frame::openFile);
    }
}
