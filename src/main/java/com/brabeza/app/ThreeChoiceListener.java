/*
 * A NoneChoiceListener bound to the text from getChoiceThreeText; it adds no behaviour.
 */
package com.brabeza.app;

/**
 * A display choice of the settings dialog.
 */
class ThreeChoiceListener extends NoneChoiceListener {
    ThreeChoiceListener(SettingsDialog dialog) {
        super(dialog, SettingsDialog.getChoiceThreeText());
    }
}
