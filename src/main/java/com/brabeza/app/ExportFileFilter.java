/*
 * Picks out the files that carry the document extension, for choosing an export target.
 */
package com.brabeza.app;

import com.brabeza.Document;

/**
 * The files a document is exported to: document files.
 */
class ExportFileFilter extends ExtensionFilter {
    @Override
    String getExtension() {
        return Document.EXTENSION;
    }
}
