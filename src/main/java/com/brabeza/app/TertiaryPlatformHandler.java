/*
 * Passes the target to PrimaryPlatformHandler.run as a rundll32 call to the file protocol handler
 * and returns its result.
 */
package com.brabeza.app;

/**
 * Opens a target with the opener of Windows.
 */
class TertiaryPlatformHandler {
    boolean handle(String target) {
        return PrimaryPlatformHandler.run("rundll32", "url.dll,FileProtocolHandler", target);
    }
}
