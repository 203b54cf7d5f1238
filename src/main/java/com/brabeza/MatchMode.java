/*
 * Decides what TimeRange.token writes: IS_ANY_VALUE writes nothing, IN_RANGE writes the bounds and
 * EQUALS writes an exact value.
 */
package com.brabeza;

/**
 * How a filter range matches a value.
 */
public enum MatchMode {
    IS_ANY_VALUE, IN_RANGE, EQUALS
}
