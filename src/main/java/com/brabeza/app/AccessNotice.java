/*
 * Shows a refusal reason as an error dialog and always returns false, so a caller can return its
 * result directly from an access check.
 */
package com.brabeza.app;

/**
 * Tells the user why access was refused; it grants nothing.
 */
class AccessNotice {

    /** Shows the notice for a reason code and returns false. */
    static boolean show(int reason) {
        // The reason code fills both arguments of the label lookup.
        Dialogs.showError(Messages.formatLabel(reason, reason));
        return false;
    }
}
