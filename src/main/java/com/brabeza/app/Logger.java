/*
 * Static logging helpers that all lead into log(level, message). The named methods fix the level,
 * and report and status also copy the text to the main window's status line.
 */
package com.brabeza.app;

/**
 * The program's log: messages go to the standard error stream, user reports and status texts also to the main
 * window's status line. Level 10 is detail (printed in verbose mode only), 20 information, 30 warning, 40 error.
 */
public class Logger {

    public static void log(String message) {
        log(20, message);
    }

    public static void log(int level, String message) {
        // Example: log(10, "x") prints "10 x" only in verbose mode, while log(30, "x") always
        // prints "30 x".
        if (level > 10 || AppConfig.isVerbose()) System.err.println(level + " " + message);
    }

    public static void error(String message) {
        log(40, message);
    }

    public static void warn(String message) {
        log(30, message);
    }

    public static void warning(String message) {
        warn(message);
    }

    public static void info(String message) {
        log(20, message);
    }

    public static void status(String message) {
        report(20, message);
    }

    public static void report(int level, String message) {
        log(level, message);
        SPVFrame.showStatus(message);
    }
}
