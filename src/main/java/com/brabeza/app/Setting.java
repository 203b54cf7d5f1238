/*
 * Wraps one key of Settings together with a default. Reads always go to the store, so no value is
 * cached here. set writes through and then notifies listeners with the old and new values.
 */
package com.brabeza.app;

import java.util.ArrayList;
import java.util.List;

/**
 * One text setting kept in the settings store; tells its listeners of each change.
 */
public class Setting {
    private final String key;
    private final String defaultValue;
    private final List<SettingListener> listeners = new ArrayList<SettingListener>();

    Setting(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getValue() {
        return Settings.read(key, defaultValue);
    }

    public String get() {
        return getValue();
    }

    public void set(String value) {
        // The old value is read before the write, so listeners get both.
        String old = getValue();
        Settings.write(key, value);
        // Listeners are called even when the value did not change.
        for (SettingListener l : listeners) l.onFormatChanged(this, old, value);
    }

    public void reset() {
        set(defaultValue);
    }

    public boolean isEmpty() {
        return getValue().length() == 0;
    }

    public void addListener(SettingListener listener) {
        listeners.add(listener);
    }

    /** The value as a number, 0 when it is none. */
    public double getNumber() {
        try {
            // For example "2.5" gives 2.5, while "abc" gives 0.
            return Double.parseDouble(getValue());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
