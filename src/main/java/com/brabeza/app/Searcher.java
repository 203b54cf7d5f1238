/*
 * Clears the query's match list, then walks every record of the search root. In mode 0 it adds a
 * Match for each of the title and detail that contains the term. In mode 1 it adds one Match for a
 * record whose date formats to the same text as the parsed term. A record's id is collected once,
 * however many matches it gives.
 */
package com.brabeza.app;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import com.brabeza.Document;
import com.brabeza.Match;
import com.brabeza.Query;
import com.brabeza.Record;

/**
 * Searches the records of the search root. Mode 0 finds the term in a record's title or detail (ignoring case),
 * mode 1 finds the records of the date the term names in the given format.
 */
class Searcher {

    /**
     * Puts the matches into the query and returns the ids of the records that have one.
     */
    Vector<Integer> search(String term, int mode, SimpleDateFormat format, Query query) {
        Document root = SPVFrame.getSearchRoot();
        query.getMatches().clear();
        Vector<Integer> ids = new Vector<Integer>();
        String date = "";
        if (mode == 1) {
            try {
                // Parsing and then reformatting turns the term into the pattern's own form, so it
                // compares as equal text with record dates formatted the same way.
                date = format.format(format.parse(term));
            } catch (ParseException e) {
                // An unparsable date gives no ids, and the match list has already been cleared.
                return ids;
            }
        }
        for (Record record : root.getRecords()) {
            // Comparing the match count before and after tells whether this record added any.
            int matchesBefore = query.getMatches().size();
            for (String text : new String[] {record.getTitle(), record.getDetail()}) {
                // Title and detail are checked separately, so a term found in both gives the
                // record two matches. Modes other than 0 add nothing here.
                if (mode == 0 && text.toLowerCase().contains(term.toLowerCase())) {
                    query.getMatches().add(new Match(record, root, text));
                }
            }
            Date recordDate = record.getDate();
            if (mode == 1 && recordDate != null && format.format(recordDate).equals(date)) {
                query.getMatches().add(new Match(record, root, date));
            }
            if (query.getMatches().size() > matchesBefore) ids.add(record.getId());
        }
        return ids;
    }
}
