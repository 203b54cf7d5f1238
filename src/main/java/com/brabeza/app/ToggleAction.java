/*
 * Toggles by reading the flags text. Empty means stopped, so a press stores the current time in
 * milliseconds; otherwise the press empties the text.
 */
package com.brabeza.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Starts and stops the entry panel's clock: while it runs, the flags hold its start time.
 */
class ToggleAction extends AbstractAction {
    final EntryPanel panel;

    ToggleAction(EntryPanel panel, String text) {
        super(text);
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        boolean start = Flags.get().length() == 0;
        Flags.set(start ? Long.toString(System.currentTimeMillis()) : "");
        // The label follows the new state and is passed true right after starting.
        EntryPanel.setToggleLabel(start);
    }
}
