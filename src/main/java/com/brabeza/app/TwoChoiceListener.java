/*
 * A NoneChoiceListener bound to the text from getChoiceTwoText; it adds no behaviour.
 */
package com.brabeza.app;

/**
 * A display choice of the settings dialog.
 */
class TwoChoiceListener extends NoneChoiceListener {
    TwoChoiceListener(SettingsDialog dialog) {
        super(dialog, SettingsDialog.getChoiceTwoText());
    }
}
