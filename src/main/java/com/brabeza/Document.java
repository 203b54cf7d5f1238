/*
 * Holds one project document and converts it to and from a JDOM tree whose root element is named
 * document. load parses the file, checks the root name and hands the root to the private
 * constructor, which reads attributes with defaults and builds the record list and the named
 * ranges. saveTo builds the same tree back and writes it pretty-printed. Dates travel as text in
 * DATE_PATTERN both ways, so a file written by saveTo can be read by load. The record list and the
 * range map are handed out live, so Query and addRecord change the document's state directly.
 */
package com.brabeza;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * A project document: one XML file with its records and named date ranges, read and written with JDOM.
 */
public class Document {
    public static final String EXTENSION = ".xml";
    /**
     * Whole seconds only: milliseconds of a date are dropped when it is written and are zero when
     * it is read back.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private final Integer id;
    private final String title;
    /**
     * Held as a DateFormat constant name, not as its id; getDateFormat turns it back with valueOf.
     */
    private final String dateFormat;
    private final boolean enabled;
    /**
     * Read from and written to one comma-separated attribute, kept in file order, duplicates
     * included.
     */
    private final ArrayList<Integer> excludedIds = new ArrayList<Integer>();
    private final LinkedList<Record> records = new LinkedList<Record>();
    /**
     * Insertion-ordered, so ranges are written back in the order they were read. A repeated name
     * keeps the last range but stays at the place of its first occurrence.
     */
    private final Map<String, TimeRange> namedRanges = new LinkedHashMap<String, TimeRange>();
    /**
     * Built once from the id, so the item always carries the document's id.
     */
    private final Item item;

    /** An empty document, shown while no file is open. */
    public Document() {
        // An element with no attributes and no children, so the constructor's defaults give id 0,
        // an empty title, format DD_MM_YY, enabled false, and no records or ranges.
        this(new Element("document"));
    }

    private Document(Element root) {
        // A missing id counts as 0. A non-numeric one throws NumberFormatException, which is an
        // IllegalArgumentException, so load reports it as an IOException.
        id = Integer.valueOf(root.getAttributeValue("id", "0"));
        title = root.getAttributeValue("title", "");
        dateFormat = root.getAttributeValue("dateFormat", DateFormat.DD_MM_YY.name());
        // parseBoolean is true only for the text true in any letter case, so a missing or any
        // other value gives false.
        enabled = Boolean.parseBoolean(root.getAttributeValue("enabled"));
        // Blank parts are skipped, so an empty attribute gives no ids and 3,,5, gives 3 and 5; a
        // part that is not an integer throws.
        for (String excluded : root.getAttributeValue("excluded", "").split(",")) {
            if (excluded.trim().length() > 0) excludedIds.add(Integer.valueOf(excluded.trim()));
        }
        item = new Item(id);
        // Each record needs an id attribute, because Integer.valueOf of a missing value throws
        // NumberFormatException. A missing date stays null through parseDate.
        for (Iterator it = root.getChildren("record").iterator(); it.hasNext();) {
            Element e = (Element) it.next();
            records.add(new Record(Integer.valueOf(e.getAttributeValue("id")), e.getAttributeValue("title", ""),
                    e.getAttributeValue("detail", ""), e.getAttributeValue("resource", ""),
                    e.getAttributeValue("status", ""), e.getAttributeValue("type", ""),
                    Integer.parseInt(e.getAttributeValue("level", "0")), parseDate(e.getAttributeValue("date")),
                    e.getAttributeValue("icon", "")));
        }
        // Every range read here becomes an inclusive IN_RANGE range, so the filter keeps dates
        // between its bounds.
        for (Iterator it = root.getChildren("range").iterator(); it.hasNext();) {
            Element e = (Element) it.next();
            namedRanges.put(e.getAttributeValue("name"), new TimeRange(1, MatchMode.IN_RANGE,
                    parseDate(e.getAttributeValue("start")), parseDate(e.getAttributeValue("end")), true));
        }
    }

    /**
     * A missing attribute gives null. Text not in DATE_PATTERN becomes an
     * IllegalArgumentException, which load reports as an IOException. A new formatter per call
     * means no formatter state is shared between calls.
     */
    private static Date parseDate(String text) {
        if (text == null) return null;
        try {
            return new SimpleDateFormat(DATE_PATTERN).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * saveTo checks record dates for null before calling this.
     */
    private static String formatDate(Date date) {
        return new SimpleDateFormat(DATE_PATTERN).format(date);
    }

    /**
     * Reads a document file.
     *
     * @throws IOException when the file cannot be read or is not a document
     */
    public static Document load(String path) throws IOException {
        // Parse errors, a root with any name other than document, and bad attribute values all
        // reach the caller as IOException; for a wrong root the message is the path.
        try {
            Element root = new SAXBuilder().build(new File(path)).getRootElement();
            if (!root.getName().equals("document")) throw new IOException(path);
            return new Document(root);
        } catch (JDOMException | IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /** Writes the document in the form that {@link #load} reads. */
    public void saveTo(String path) throws ExportException {
        Element root = new Element("document");
        root.setAttribute("id", id.toString());
        root.setAttribute("title", title);
        root.setAttribute("dateFormat", dateFormat);
        root.setAttribute("enabled", Boolean.toString(enabled));
        StringBuilder excluded = new StringBuilder();
        // A comma goes only between ids, so [3, 5] gives 3,5. An empty list gives an empty
        // attribute, which the constructor reads back as no ids.
        for (Integer i : excludedIds) excluded.append(excluded.length() > 0 ? "," : "").append(i);
        root.setAttribute("excluded", excluded.toString());
        for (Record r : records) {
            Element e = new Element("record");
            e.setAttribute("id", r.getId().toString());
            e.setAttribute("title", r.getTitle());
            e.setAttribute("detail", r.getDetail());
            e.setAttribute("resource", r.getResourceName());
            e.setAttribute("status", r.getStatus());
            e.setAttribute("type", r.getType());
            e.setAttribute("level", Integer.toString(r.getLevel()));
            // A record without a date gets no date attribute, and the constructor reads the
            // missing attribute back as null.
            if (r.getDate() != null) e.setAttribute("date", formatDate(r.getDate()));
            e.setAttribute("icon", r.getIconPath());
            root.addContent(e);
        }
        // Only the name and the bounds are written, so every range read back is inclusive IN_RANGE
        // whatever its flags were in memory.
        for (Map.Entry<String, TimeRange> range : namedRanges.entrySet()) {
            Element e = new Element("range");
            e.setAttribute("name", range.getKey());
            e.setAttribute("start", formatDate(range.getValue().getStart()));
            e.setAttribute("end", formatDate(range.getValue().getEnd()));
            root.addContent(e);
        }
        // Try-with-resources closes the stream even when output fails; write errors reach the
        // caller as ExportException.
        try (OutputStream out = new FileOutputStream(path)) {
            new XMLOutputter(Format.getPrettyFormat()).output(new org.jdom.Document(root), out);
        } catch (IOException e) {
            throw new ExportException(e.getMessage(), e);
        }
    }

    public Integer getId() {
        return id;
    }

    public Item getItem() {
        return item;
    }

    /** The document's texts: 0 its id, 1 its title. */
    public String getText(int index) {
        // Any index other than 1 gives the id, so 0, 2 and -1 all return the id as text.
        return index == 1 ? title : id.toString();
    }

    /**
     * The live list: changes made through it change the document and what saveTo writes.
     */
    public LinkedList<Record> getRecords() {
        return records;
    }

    /** Adds a record under the next free id and returns it. */
    public Record addRecord(String title, String detail, Date date) {
        // The new id is one more than the highest existing id, or 1 for an empty list; for
        // example, ids 2, 7 and 4 give 8, and gaps are never reused.
        int next = 1;
        for (Record r : records) next = Math.max(next, r.getId().intValue() + 1);
        // Resource, status, type and icon start empty and level starts at 0; detail holds whatever
        // the caller passes.
        Record record = new Record(Integer.valueOf(next), title, detail, "", "", "", 0, date, "");
        records.add(record);
        return record;
    }

    DateFormat getDateFormat() {
        // Throws IllegalArgumentException when the stored text is not a DateFormat constant name,
        // for example a dateFormat attribute that holds a numeric id.
        return DateFormat.valueOf(dateFormat);
    }

    boolean isEnabled() {
        return enabled;
    }

    ArrayList<Integer> getExcludedIds() {
        return excludedIds;
    }

    Map<String, TimeRange> getNamedRanges() {
        return namedRanges;
    }
}
