/*
 * Builds an xdg-open command line and runs it, waiting for the process and treating exit code 0 as
 * success.
 */
package com.brabeza.app;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Opens a target with the opener program of Linux and Unix desktops.
 */
class PrimaryPlatformHandler {

    /** Runs a command and tells whether it ended without error. */
    static boolean run(String... command) {
        try {
            // inheritIO sends the child's output to this program's streams, and waitFor blocks
            // until the opener exits.
            return new ProcessBuilder(command).inheritIO().start().waitFor() == 0;
        } catch (IOException e) {
            Logger.warn(e.getMessage());
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers still see it; the run counts as failed.
            Thread.currentThread().interrupt();
        }
        return false;
    }

    boolean handle(String target, String argument) {
        List<String> command = new ArrayList<String>(Arrays.asList("xdg-open", target));
        // The argument must be non-null; an empty argument is left off the command.
        if (argument.length() > 0) command.add(argument);
        return run(command.toArray(new String[0]));
    }
}
