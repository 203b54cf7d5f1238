/*
 * Indexed by Platform ordinal: LINUX gives 1, WINDOWS gives 4 and OTHER gives 0.
 */
package com.brabeza.app;

/**
 * The case of each platform in AppConfig.openWithPlatform: 1, 2 primary, 3 secondary, 4 tertiary handler.
 */
class PlatformSwitchMap {
    static final int[] ordinalCases = {1, 2, 3, 4, 0};
}
