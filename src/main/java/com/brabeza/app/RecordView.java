/*
 * A scroll pane whose read-only table lists the query's records, one row per record with icon,
 * title, detail and id. setQuery swaps in a new document, drops any criteria and rebuilds the
 * rows. The filter tool bar calls filterChanged, which may first pull fresh criteria. apply always
 * clears and refills the whole model.
 */
package com.brabeza.app;

import java.util.Collections;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import com.brabeza.Query;
import com.brabeza.Record;

/**
 * The main window's table of the open document's records: shows those that the filter keeps.
 */
class RecordView extends JScrollPane implements FilterOwner, DataSource {
    /**
     * Editing is refused for every cell, so the table only displays.
     */
    final DefaultTableModel model = new DefaultTableModel(Column.names, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    final JTable table = new JTable(model);
    /**
     * Replaced each time a document opens.
     */
    private Query query;
    private FilterCriteria criteria = null;

    RecordView(Query query) {
        this.query = query;
        setViewportView(table);
    }

    /** Shows the records of a newly opened document and tells the listeners. */
    void setQuery(Query query) {
        this.query = query;
        // The old criteria are dropped, so a new document first shows all its records.
        criteria = null;
        apply();
        ListenerRegistry.getInstance().fireDataChanged(query.getRecords());
        // The root is passed both alone and as a one-element list.
        ListenerRegistry.getInstance().fireFilterChanged(query.getRoot(), Collections.singletonList(query.getRoot()));
    }

    /** The criteria sent for the open project; applied on the next filter change. */
    void setCriteria(FilterCriteria criteria) {
        this.criteria = criteria;
    }

    public void filterChanged(boolean reload, FilterToolBar toolBar) {
        // Without reload, the current criteria, possibly stored earlier by setCriteria, are
        // applied again.
        if (reload) criteria = toolBar.getFilter();
        apply();
    }

    /** Shows the records that the criteria keep. */
    void apply() {
        // Clearing first means repeated calls never duplicate rows.
        model.setRowCount(0);
        for (Record r : query.getRecords()) {
            // Null criteria keep every record.
            if (criteria == null || criteria.accepts(r)) {
                model.addRow(new Object[] {r.getIcon(), r.getTitle(), r.getDetail(), r.getId()});
            }
        }
    }

    /** The highest level of the records. */
    public int getLevelCount() {
        // Starts at 0, so no records, or only records with negative levels, give 0.
        int levels = 0;
        for (Record r : query.getRecords()) levels = Math.max(levels, r.getLevel());
        return levels;
    }
}
