/*
 * Holds one immutable document record. Document builds records from XML attributes and writes them
 * back through the getters, while views read getIcon and the other getters. The date may be null,
 * and the strings are kept as given.
 */
package com.brabeza;

import java.util.Date;

import javax.swing.ImageIcon;

/**
 * One record of a document: the fields that the views, the search and the filter read.
 */
public class Record {
    private final Integer id;
    private final String title;
    private final String detail;
    private final String resourceName;
    private final String status;
    private final String type;
    private final int level;
    private final Date date;
    private final String iconPath;

    public Record(Integer id, String title, String detail, String resourceName, String status, String type,
                  int level, Date date, String iconPath) {
        this.id = id;
        this.title = title;
        this.detail = detail;
        this.resourceName = resourceName;
        this.status = status;
        this.type = type;
        this.level = level;
        this.date = date;
        this.iconPath = iconPath;
    }

    public Integer getId() {
        return id;
    }

    /**
     * An empty path gives null, so no icon is shown; any other path is loaded into a new ImageIcon
     * on every call. The path must not be null.
     */
    public Object getIcon() {
        return iconPath.length() == 0 ? null : new ImageIcon(iconPath);
    }

    /**
     * Package-private: Document uses it to write the icon attribute unchanged.
     */
    String getIconPath() {
        return iconPath;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Null when the record has no date, for example one read from a record element without a date
     * attribute.
     */
    public Date getDate() {
        return date;
    }
}
