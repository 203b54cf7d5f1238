/*
 * Pairs an amount with a unit without storing the third constructor argument; toString joins them
 * with a space, so 1.5 with unit index 2 gives 1.5 2.
 */
package com.brabeza;

import com.brabeza.app.SPVFrame;

/**
 * An amount of time in one unit.
 */
public class Duration {
    private final double amount;
    private final DurationUnit unit;

    public Duration(double amount, DurationUnit unit, SPVFrame context) {
        this.amount = amount;
        this.unit = unit;
    }

    public double getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return amount + " " + unit;
    }
}
