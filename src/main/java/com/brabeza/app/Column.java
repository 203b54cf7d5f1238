/*
 * Describes one table column by title, width, alignment and model index, all fixed at
 * construction; names holds four titles, looked up in Messages once when the class loads.
 */
package com.brabeza.app;

/**
 * A column of a result table: its title, width, alignment and model index.
 */
class Column {
    /** The column titles. */
    static final String[] names = {Messages.getString(""), Messages.getString(""), Messages.getString(""),
            Messages.getString("")};

    final String title;
    final int width;
    final int alignment;
    final int index;

    Column(String title, int width, int alignment, int index) {
        this.title = title;
        this.width = width;
        this.alignment = alignment;
        this.index = index;
    }
}
