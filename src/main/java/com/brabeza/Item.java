/*
 * Holds an item's unique id; the constructor is package-private, and Document builds the item from
 * its own id.
 */
package com.brabeza;

/**
 * The item a document stands for; its annotations are stored under its id.
 */
public class Item {
    private final Integer uniqueID;

    Item(Integer uniqueID) {
        this.uniqueID = uniqueID;
    }

    public Integer getUniqueID() {
        return uniqueID;
    }
}
