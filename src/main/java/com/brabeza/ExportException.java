/*
 * Carries the message and cause of a failed write, as saveTo raises it.
 */
package com.brabeza;

/**
 * Thrown when a document cannot be written.
 */
public class ExportException extends Exception {
    public ExportException(String message, Throwable cause) {
        super(message, cause);
    }
}
