/*
 * Shows message boxes parented on SPVFrame.mainFrame; errors are logged first, then shown with an
 * empty title and the error icon.
 */
package com.brabeza.app;

import javax.swing.JOptionPane;

/**
 * Message boxes over the main window.
 */
class Dialogs {

    static void showMessage(String message) {
        JOptionPane.showMessageDialog(SPVFrame.mainFrame, message);
    }

    static void showError(String message) {
        Logger.error(message);
        JOptionPane.showMessageDialog(SPVFrame.mainFrame, message, "", JOptionPane.ERROR_MESSAGE);
    }
}
