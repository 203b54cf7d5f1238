/*
 * Called from Setting.set with the setting and its values before and after the write.
 */
package com.brabeza.app;

/**
 * Told when the value of a setting changes.
 */
public interface SettingListener {
    void onFormatChanged(Setting param, String oldValue, String newValue);
}
