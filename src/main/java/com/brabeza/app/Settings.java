/*
 * Keeps all preferences in one Properties store that is read from the preferences file on first
 * access and written back whole on every change. Each Setting holds a key and a default and goes
 * through read and write. IntSetting and BoolSetting wrap a Setting to convert its text to a
 * number or a boolean. The named settings are static and reached through static getters, while a
 * few user-facing queries go through the shared instance.
 */
package com.brabeza.app;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The user's settings. They are kept for the run and stored in the program's preferences file; each has the
 * plain empty value of its type as default, but the date format, which defaults to the day-month-year pattern.
 */
public class Settings {
    private static final Properties store = new Properties();
    /**
     * Set before reading, so a missing or bad file is tried only once and the run continues with
     * defaults.
     */
    private static boolean loaded = false;
    private static final Settings instance = new Settings();

    /** A whole-number setting. */
    static class IntSetting {
        private final Setting setting;

        IntSetting(String key) {
            // Defaults to 0. The text goes through Setting.getNumber, so "7.9" gives 7 after the
            // int cast, values past int range clamp to its limits, and unparsable text gives 0.
            setting = new Setting(key, "0");
        }

        int get() {
            return (int) setting.getNumber();
        }

        void set(int value) {
            setting.set(Integer.toString(value));
        }

        void reset() {
            setting.reset();
        }
    }

    /** A yes/no setting. */
    static class BoolSetting {
        private final Setting setting;

        BoolSetting(String key) {
            setting = new Setting(key, "false");
        }

        boolean get() {
            // parseBoolean is true only for "true", ignoring case, so any other stored text reads
            // as false.
            return Boolean.parseBoolean(setting.getValue());
        }

        void set(boolean value) {
            setting.set(Boolean.toString(value));
        }

        void reset() {
            setting.reset();
        }
    }

    /**
     * Keys are the property names in the file, so two settings given the same key would read and
     * write one value.
     */
    private static final Setting mode = new Setting("mode", "");
    private static final IntSetting limit = new IntSetting("limit");
    private static final IntSetting count = new IntSetting("count");
    private static final IntSetting altCount = new IntSetting("altCount");
    private static final Setting typeValue = new Setting("type", "");
    private static final BoolSetting flagValue = new BoolSetting("flag");
    private static final BoolSetting enabledValue = new BoolSetting("enabled");
    private static final Setting modeCommand = new Setting("modeCommand", "");
    private static final BoolSetting colorValue = new BoolSetting("color");
    private static final BoolSetting visibleValue = new BoolSetting("visible");
    private static final BoolSetting indentValue = new BoolSetting("indent");
    private static final Setting dateFormatValue = new Setting("dateFormat", DatePatterns.ddMmYyInputPattern);
    private static final Setting separatorValue = new Setting("separator", "");
    private static final Setting dateKey = new Setting("dateKey", "");
    private static final Setting dateOrder = new Setting("dateOrder", "");
    private static final Setting panelWidth = new Setting("panelWidth", "");
    private static final Setting nameValue = new Setting("name", "");
    private static final Setting pathValue = new Setting("path", "");
    private static final IntSetting sizeValue = new IntSetting("size");
    private static final Setting passwordValue = new Setting("password", "");
    private static final Setting lastPath = new Setting("lastPath", "");

    private static void load() {
        // Called by both read and write, so the file loads on first use, whichever use comes
        // first.
        if (loaded) return;
        loaded = true;
        try (InputStream in = new FileInputStream(AppConfig.getPrefsFilePath())) {
            store.load(in);
        } catch (IOException e) {
            // A missing or unreadable file is only logged. The store stays empty and every read
            // returns its default.
            Logger.log(10, e.getMessage());
        }
    }

    static String read(String key, String defaultValue) {
        load();
        // A key absent from the store gives the setting's default, without storing it.
        return store.getProperty(key, defaultValue);
    }

    static void write(String key, String value) {
        load();
        store.setProperty(key, value);
        // Every write rewrites the whole file with all properties, so a change persists at once.
        // If saving fails, it is logged and the value still holds in memory for the run.
        try (OutputStream out = new FileOutputStream(AppConfig.getPrefsFilePath())) {
            store.store(out, null);
        } catch (IOException e) {
            Logger.log(10, e.getMessage());
        }
    }

    public static Settings getInstance() {
        return instance;
    }

    /** True while the user's name or data folder is not set. */
    public boolean isIncomplete() {
        // A setting counts as empty when its stored text, or its default when none is stored, has
        // length zero.
        return nameValue.isEmpty() || pathValue.isEmpty();
    }

    public String getUser() {
        return nameValue.getValue();
    }

    public String getLastPath() {
        return lastPath.getValue();
    }

    public void setLastPath(String path) {
        lastPath.set(path);
    }

    /** The date pattern of the user's date format: one setting under its two names. */
    public static Setting getDateFormat() {
        return dateFormatValue;
    }

    public static Setting getDateOrder() {
        return dateOrder;
    }

    public static Setting getDateSeparator() {
        return separatorValue;
    }

    public static Setting getPanelWidth() {
        return panelWidth;
    }

    /** The folder the data folder setting is resolved against: the program's folder. */
    static String getPathRoot() {
        // Resolved at each call from the working folder.
        return SPVFrame.getAppDir();
    }

    static String getPathKey() {
        // The raw stored text of the path setting.
        return pathValue.getValue();
    }

    /**
     * These getters hand out the setting objects themselves, so callers read, write and listen
     * through them.
     */
    static Setting mode() {
        return mode;
    }

    static IntSetting limit() {
        return limit;
    }

    static IntSetting count() {
        return count;
    }

    static IntSetting altCount() {
        return altCount;
    }

    static Setting typeValue() {
        return typeValue;
    }

    static BoolSetting flagValue() {
        return flagValue;
    }

    static BoolSetting enabledValue() {
        return enabledValue;
    }

    static Setting modeCommand() {
        return modeCommand;
    }

    static BoolSetting colorValue() {
        return colorValue;
    }

    static BoolSetting visibleValue() {
        return visibleValue;
    }

    static BoolSetting indentValue() {
        return indentValue;
    }

    static Setting dateFormatValue() {
        return dateFormatValue;
    }

    static Setting separatorValue() {
        return separatorValue;
    }

    static Setting dateKey() {
        return dateKey;
    }

    static Setting nameValue() {
        return nameValue;
    }

    static Setting pathValue() {
        return pathValue;
    }

    static IntSetting sizeValue() {
        return sizeValue;
    }

    static Setting passwordValue() {
        return passwordValue;
    }
}
