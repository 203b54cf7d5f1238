/*
 * Lists the filter tool bar's fields in the order of the filter values and reads each field's
 * value from a record. FilterCriteria indexes its strings by these ordinals.
 */
package com.brabeza.app;

import com.brabeza.Record;

/**
 * The fields of the filter tool bar, in the order of its values.
 */
enum FilterField {
    STATUS, TYPE, DATE, LEVEL, RESOURCE;

    /** The record's value of this field. */
    Object of(Record record) {
        switch (this) {
            case STATUS:
                return record.getStatus();
            case TYPE:
                return record.getType();
            case DATE:
                return record.getDate();
            case LEVEL:
                // The level is an int, so it is given as its decimal text; for example, 3 becomes
                // "3".
                return Integer.toString(record.getLevel());
            // RESOURCE falls here, as the only constant not handled above.
            default:
                return record.getResourceName();
        }
    }
}
