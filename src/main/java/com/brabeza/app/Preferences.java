/*
 * Single shared holder of typed print-setup entries, plus the preferred date pattern. Each Entry
 * pairs a settings key with a default and a parser. A read fetches text from Settings, with the
 * default's text as the fallback, and parses it; a write stores String.valueOf of the value. The
 * static accessors hand out the same entry objects, so every caller reads and writes one shared
 * stored value per key.
 */
package com.brabeza.app;

import java.util.function.Function;

/**
 * The print setup and the preferred date format, kept in the settings store.
 */
public class Preferences {
    private static final Preferences instance = new Preferences();

    /** One stored value. */
    static class Entry<T> {
        private final String key;
        private final T defaultValue;
        /**
         * Turns stored text back into T. Integer.valueOf and Double.valueOf throw
         * NumberFormatException on text they cannot read. Boolean.valueOf gives false for anything
         * but "true", ignoring case.
         */
        private final Function<String, T> parser;

        Entry(String key, T defaultValue, Function<String, T> parser) {
            this.key = key;
            this.defaultValue = defaultValue;
            this.parser = parser;
        }

        T getValue() {
            // Example: stored text "75" for printScalePercent gives 75; if Settings.read returns
            // the fallback "0", the result is 0.
            return parser.apply(getString());
        }

        void setValue(T value) {
            // String.valueOf writes 612.0 as "612.0" and true as "true", which the matching
            // parsers read back; a null value is written as the text "null".
            setString(String.valueOf(value));
        }

        String getString() {
            // Passes the default as text, so String entries fall back to "" and printPaperIndex
            // falls back to "-1".
            return Settings.read(key, String.valueOf(defaultValue));
        }

        void setString(String value) {
            Settings.write(key, value);
        }
    }

    /**
     * Each entry's first argument is the key it is stored under. The parser matches the entry's
     * type, and s -> s leaves String entries as stored.
     */
    private static final Entry<String> printScaleMode = new Entry<String>("printMeasureUnit", "", s -> s);
    private static final Entry<Integer> printScalePercent = new Entry<Integer>("printScalePercent", 0, Integer::valueOf);
    private static final Entry<Integer> printFitWidth = new Entry<Integer>("printFitWidth", 0, Integer::valueOf);
    private static final Entry<Integer> printFitHeight = new Entry<Integer>("printFitHeight", 0, Integer::valueOf);
    private static final Entry<Boolean> printUseHeader = new Entry<Boolean>("printUseHeader", false, Boolean::valueOf);
    private static final Entry<String> printHeaderFormat = new Entry<String>("printHeaderFormat", "", s -> s);
    private static final Entry<Boolean> printUseFooter = new Entry<Boolean>("printUseFooter", false, Boolean::valueOf);
    private static final Entry<Double> printPageWidth = new Entry<Double>("printPageWidth", 0.0, Double::valueOf);
    private static final Entry<Double> printPageHeight = new Entry<Double>("printPageHeight", 0.0, Double::valueOf);
    private static final Entry<Double> printContentWidth = new Entry<Double>("printContentWidth", 0.0, Double::valueOf);
    private static final Entry<Double> printContentHeight = new Entry<Double>("printMarginTop", 0.0, Double::valueOf);
    private static final Entry<Double> printMarginRight = new Entry<Double>("printMarginRight", 0.0, Double::valueOf);
    private static final Entry<Double> printMarginBottom = new Entry<Double>("printMarginBottom", 0.0, Double::valueOf);
    private static final Entry<Integer> printOrientation = new Entry<Integer>("printZoom", 0, Integer::valueOf);
    private static final Entry<Integer> printPaperIndex = new Entry<Integer>("printPaperIndex", -1, Integer::valueOf);

    public static Preferences getInstance() {
        return instance;
    }

    /** The preferred date format: the pattern of the user's date setting. */
    public String getDateFormat() {
        // Read through Settings rather than through an entry of this class.
        return Settings.getDateFormat().getValue();
    }

    static Entry<String> printScaleMode() {
        return printScaleMode;
    }

    static Entry<Integer> printScalePercent() {
        return printScalePercent;
    }

    static Entry<Integer> printFitWidth() {
        return printFitWidth;
    }

    static Entry<Integer> printFitHeight() {
        return printFitHeight;
    }

    static Entry<Boolean> printUseHeader() {
        return printUseHeader;
    }

    static Entry<String> printHeaderFormat() {
        return printHeaderFormat;
    }

    static Entry<Boolean> printUseFooter() {
        return printUseFooter;
    }

    static Entry<Double> printPageWidth() {
        return printPageWidth;
    }

    static Entry<Double> printPageHeight() {
        return printPageHeight;
    }

    static Entry<Double> printContentWidth() {
        return printContentWidth;
    }

    static Entry<Double> printContentHeight() {
        return printContentHeight;
    }

    static Entry<Double> printMarginRight() {
        return printMarginRight;
    }

    static Entry<Double> printMarginBottom() {
        return printMarginBottom;
    }

    static Entry<Integer> printOrientation() {
        return printOrientation;
    }

    static Entry<Integer> printPaperIndex() {
        return printPaperIndex;
    }
}
