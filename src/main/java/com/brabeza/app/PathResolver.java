/*
 * Joins a folder key onto a root unless the key is absolute. For example, root "/app" with key
 * "help" gives "/app/help", while key "/opt/help" stays as it is.
 */
package com.brabeza.app;

import java.io.File;

/**
 * Resolves a folder setting against a root folder; an absolute folder stays as it is.
 */
class PathResolver {
    private final String root;
    private final String key;

    PathResolver(String root, String key) {
        this.root = root;
        this.key = key;
    }

    String getPath() {
        File folder = new File(key);
        return folder.isAbsolute() ? folder.getPath() : new File(root, key).getPath();
    }
}
