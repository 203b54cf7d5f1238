/*
 * Both the preferred and the maximum size are fixed to the given size, so layouts that honour
 * maximum size keep the label at that size.
 */
package com.brabeza.app;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * A label of fixed size with its own font.
 */
class TitleLabel extends JLabel {
    TitleLabel(String text, Dimension size, Font font) {
        super(text);
        setFont(font);
        setPreferredSize(size);
        setMaximumSize(size);
    }
}
