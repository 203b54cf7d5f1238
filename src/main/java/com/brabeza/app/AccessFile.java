/*
 * Reads the access data file and answers three checks about its content. exists is true only for a
 * regular file, so a directory or missing path gives false, and read returns all the file's bytes
 * decoded with the platform's default charset.
 */
package com.brabeza.app;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The access data file. exists and read do their real work. STAND-IN: the licence format of its content is the
 * maker's and unknown here, so matches never accepts, and a content counts as expired and blocked: the access
 * check always refuses.
 */
class AccessFile {

    static boolean exists(String path) {
        return new File(path).isFile();
    }

    static String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)));
    }

    static boolean matches(String content, int id) {
        return false;
    }

    static boolean isExpired(String content) {
        return true;
    }

    static boolean isBlocked(String content) {
        return true;
    }
}
