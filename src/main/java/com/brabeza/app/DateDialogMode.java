/*
 * The single mode, DATE, asks the date dialog for one date.
 */
package com.brabeza.app;

/**
 * What the date dialog asks for.
 */
enum DateDialogMode {
    DATE
}
