/*
 * Classifies the lowercased os.name property by prefix, then by BSD, SunOS or AIX substrings. For
 * example, "Mac OS X" gives MAC, "FreeBSD" gives UNIX, and anything else gives OTHER.
 */
package com.brabeza.app;

/**
 * Tells the platform the program runs on.
 */
class PlatformDetector {

    enum Platform {
        LINUX, UNIX, MAC, WINDOWS, OTHER
    }

    Platform getPlatform() {
        String os = System.getProperty("os.name").toLowerCase();
        if (os.startsWith("linux")) return Platform.LINUX;
        if (os.startsWith("mac")) return Platform.MAC;
        if (os.startsWith("windows")) return Platform.WINDOWS;
        if (os.contains("bsd") || os.contains("sunos") || os.contains("aix")) return Platform.UNIX;
        return Platform.OTHER;
    }
}
