/*
 * Reads a file's last-change time as decimal text and uses it as the file's version stamp.
 */
package com.brabeza.app;

import java.io.File;

/**
 * Facts about a file.
 */
class FileInfo {

    /** A file's version: the time it was last changed, in milliseconds (0 when there is no such file). */
    static String getVersion(String path) {
        return Long.toString(new File(path).lastModified());
    }
}
