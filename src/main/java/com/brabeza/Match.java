/*
 * An immutable search hit that links a record, a document and the matched text; nothing here
 * checks that the record belongs to that document.
 */
package com.brabeza;

/**
 * A search hit: the record it was found in, its document and the text that matched.
 */
public class Match {
    private final Record record;
    private final Document document;
    private final String detail;

    public Match(Record record, Document document, String detail) {
        this.record = record;
        this.document = document;
        this.detail = detail;
    }

    public Record getRecord() {
        return record;
    }

    public Document getDocument() {
        return document;
    }

    public String getDetail() {
        return detail;
    }
}
