/*
 * Holds the display and input patterns of one format; translate compares by exact text, so a
 * pattern that differs only in case or spacing comes back unchanged.
 */
package com.brabeza.app;

/**
 * A date format's display pattern and the pattern used to read input in it.
 */
class DatePattern {
    private final String displayPattern;
    private final String inputPattern;

    DatePattern(String displayPattern, String inputPattern, int formatId) {
        this.displayPattern = displayPattern;
        this.inputPattern = inputPattern;
    }

    /** The input pattern for this format's display pattern; any other pattern stays as it is. */
    String translate(String pattern) {
        return pattern.equals(displayPattern) ? inputPattern : pattern;
    }
}
