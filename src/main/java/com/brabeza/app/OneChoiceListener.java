/*
 * Uses the choice-one text as read once at construction, not on each action.
 */
package com.brabeza.app;

/**
 * A display choice of the settings dialog.
 */
class OneChoiceListener extends NoneChoiceListener {
    OneChoiceListener(SettingsDialog dialog) {
        super(dialog, SettingsDialog.getChoiceOneText());
    }
}
