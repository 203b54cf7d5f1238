/*
 * getInstance makes a new object on every call and equals is not overridden, so two units with the
 * same index are different objects; toString gives the bare index.
 */
package com.brabeza;

/**
 * The unit of a duration, one for each entry of the unit list.
 */
public class DurationUnit {
    private final int index;

    private DurationUnit(int index) {
        this.index = index;
    }

    public static DurationUnit getInstance(int index) {
        return new DurationUnit(index);
    }

    @Override
    public String toString() {
        return Integer.toString(index);
    }
}
