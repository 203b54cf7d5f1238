/*
 * A Swing input verifier that lets focus leave a text component only when its trimmed text parses
 * as an int within inclusive bounds.
 */
package com.brabeza.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Accepts a whole number from min to max.
 */
class RangeInputVerifier extends InputVerifier {
    private final int min;
    private final int max;

    RangeInputVerifier(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean verify(JComponent input) {
        try {
            // The cast assumes the verifier is attached to a text component. Surrounding spaces
            // are trimmed, so " 5 " passes for min 1 and max 10.
            int value = Integer.parseInt(((JTextComponent) input).getText().trim());
            return value >= min && value <= max;
        } catch (NumberFormatException e) {
            // Empty text, letters, or a number beyond int range all end up here and are rejected.
            return false;
        }
    }
}
