/*
 * Keeps a process-wide flag string that any code can set or read. As an instance, it records
 * drawing steps as Graphics2D actions to replay later. Each setFont, setColor, drawString or
 * drawLine call appends one action holding its arguments. paint runs the actions in the order they
 * were added, so a font or color set before a draw applies to that draw, and clear starts a new
 * batch.
 */
package com.brabeza.app;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Static switches and the state of the entry panel's toggle, and, as an instance, a text painter that collects
 * strings and lines and paints them in one go.
 */
class Flags {
    /** Always-off switches. */
    static boolean breakLoops = false;
    static boolean repeat = false;

    private static String current = "";

    private final List<Consumer<Graphics2D>> operations = new ArrayList<Consumer<Graphics2D>>();

    static void set(String flags) {
        current = flags;
    }

    static String get() {
        return current;
    }

    void clear() {
        operations.clear();
    }

    void setFont(boolean unused, Font font) {
        operations.add(g -> g.setFont(font));
    }

    void setColor(boolean unused, Color color) {
        operations.add(g -> g.setColor(color));
    }

    void drawString(boolean unused, String text, float x, float y) {
        operations.add(g -> g.drawString(text, x, y));
    }

    void drawLine(boolean unused, float x1, float y1, float x2, float y2) {
        operations.add(g -> g.draw(new Line2D.Float(x1, y1, x2, y2)));
    }

    /**
     * The list is kept after painting, so paint can be called again with the same steps until
     * clear empties it.
     */
    void paint(Graphics2D g) {
        for (Consumer<Graphics2D> operation : operations) operation.accept(g);
    }
}
