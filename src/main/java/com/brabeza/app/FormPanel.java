/*
 * Builds form rows and columns on a BoxLayout panel capped at a maximum size. Each add method
 * creates a control and appends it after the earlier ones, returning it when the caller needs to
 * read or wire it. Controls appear in the order of the calls.
 */
package com.brabeza.app;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel that lays out its controls in a row (axis 0) or a column (axis 1), at most of the given size.
 */
public class FormPanel extends JPanel {

    public FormPanel(Dimension size, int axis) {
        // Axis 0 lays controls out left to right; any other value, not just 1, stacks them top to
        // bottom.
        setLayout(new BoxLayout(this, axis == 0 ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
        // BoxLayout parents grow children up to their maximum size, so this caps how far the panel
        // stretches.
        setMaximumSize(size);
        // Left alignment keeps panels stacked in a vertical box flush with the left edge.
        setAlignmentX(LEFT_ALIGNMENT);
    }

    /** With a margin of the given width around the controls. */
    public FormPanel(Dimension size, int axis, int margin) {
        this(size, axis);
        // The empty border puts the margin inside the panel on all four sides, within its maximum
        // size.
        setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));
    }

    public void addLabel(String text) {
        add(new JLabel(text));
    }

    public void addFiller() {
        // In a row, the glue takes the spare width and pushes later controls to the right edge.
        add(Box.createHorizontalGlue());
    }

    public void addTitle(TitleLabel title) {
        add(title);
    }

    /** A radio button whose action command is its text. */
    public JRadioButton addRadioButton(String text, boolean selected) {
        JRadioButton button = new JRadioButton(text, selected);
        // Because the action command is the text, a ButtonGroup's selected model reports the
        // chosen label.
        button.setActionCommand(text);
        add(button);
        return button;
    }

    public JRadioButton addRadio(String text, boolean selected) {
        return addRadioButton(text, selected);
    }

    /** A number field that accepts whole numbers from min to max. */
    public NumberField addNumberField(String text, int min, int max, int columns) {
        NumberField field = new NumberField(text, columns);
        // Swing consults the verifier when focus tries to leave the field.
        field.setInputVerifier(new RangeInputVerifier(min, max));
        add(field);
        return field;
    }

    public JComboBox addComboBox(Vector<String> items, String selected) {
        JComboBox combo = new JComboBox(items);
        // On this non-editable combo, an item not in the list leaves the selection unchanged at
        // the first item.
        combo.setSelectedItem(selected);
        add(combo);
        return combo;
    }

    public JCheckBox addCheckBox(String text, boolean selected) {
        JCheckBox box = new JCheckBox(text, selected);
        add(box);
        return box;
    }

    public JLabel addIconLabel(String text, ImageIcon icon) {
        // LEADING aligns the icon and text to the start of the label.
        JLabel label = new JLabel(text, icon, JLabel.LEADING);
        add(label);
        return label;
    }

    public void addComponent(Component component) {
        add(component);
    }

    public void addComponents(Component[] components) {
        for (Component component : components) add(component);
    }
}
