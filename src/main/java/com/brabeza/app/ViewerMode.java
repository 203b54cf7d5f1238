package com.brabeza.app;

/**
 * While the viewer mode is active, filter changes are not sent.
 */
class ViewerMode {
    private static boolean active = false;

    static boolean isActive() {
        return active;
    }
}
