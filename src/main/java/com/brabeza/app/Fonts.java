/*
 * Gives the panels' default font: the one AppConfig supplies, or the look and feel's label font
 * when that is null.
 */
package com.brabeza.app;

import java.awt.Font;

import javax.swing.UIManager;

/**
 * The fonts of the program's panels.
 */
class Fonts {

    /** The font AppConfig set up, else the look and feel's label font. */
    static Font getDefaultFont() {
        Font font = AppConfig.getFont();
        return font != null ? font : UIManager.getFont("Label.font");
    }
}
