/*
 * Immutable value holding a paper's name, unit, and width and height as whole numbers. The name,
 * width and height can be read through getters.
 */
package com.brabeza.app;

/**
 * A paper size of the page setup: its name, unit and size in points.
 */
class PaperSize {
    private final String name;
    private final String unit;
    private final int width;
    private final int height;

    PaperSize(String name, String unit, int width, int height) {
        this.name = name;
        this.unit = unit;
        this.width = width;
        this.height = height;
    }

    String getName() {
        return name;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
