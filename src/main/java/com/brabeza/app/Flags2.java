/*
 * Holds one static int setting of the settings dialog, starting at zero.
 */
package com.brabeza.app;

/**
 * A switch of the settings dialog; always off.
 */
class Flags2 {
    static int flags = 0;
}
