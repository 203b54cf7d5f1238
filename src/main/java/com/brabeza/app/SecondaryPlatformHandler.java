/*
 * Passes the target with the open command to PrimaryPlatformHandler.run and returns its result.
 */
package com.brabeza.app;

/**
 * Opens a target with the opener program of macOS.
 */
class SecondaryPlatformHandler {
    boolean handle(String target) {
        return PrimaryPlatformHandler.run("open", target);
    }
}
