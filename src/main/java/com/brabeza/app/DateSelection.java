package com.brabeza.app;

/**
 * A date chosen in the filter tool bar.
 */
class DateSelection {
}
