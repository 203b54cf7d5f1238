package com.brabeza.spv.data.shadowData;

/**
 * A note on an item of a document: an icon name and a comment.
 */
public class Annotation {
    private final long id;
    private final int itemId;
    private String iconName;
    private String comment;

    Annotation(long id, int itemId, String iconName, String comment) {
        this.id = id;
        this.itemId = itemId;
        this.iconName = iconName;
        this.comment = comment;
    }

    public long getId() {
        return id;
    }

    public int getItemId() {
        return itemId;
    }

    public String getIconName() {
        return iconName;
    }

    public String getComment() {
        return comment;
    }

    void set(String iconName, String comment) {
        this.iconName = iconName;
        this.comment = comment;
    }
}
