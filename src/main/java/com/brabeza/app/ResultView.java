/*
 * Builds a SearchResultTableModel from the current query and the given record ids, then wraps it
 * in a JTable whose columns are sized and titled from the model's column definitions. Mouse clicks
 * are routed to the model: a row carrying a record id toggles that group, and any other row
 * selects its match. The model receives this panel as its TableController.
 */
package com.brabeza.app;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Shows the results of a search: a row for each record with hits and a row for each of its matches. A click on a
 * record row collapses or expands it, a click on a match row selects it.
 */
class ResultView extends JPanel implements TableController {
    final SearchResultTableModel model;
    final JTable table;

    /**
     * @param recordIds the ids of the records with hits
     * @param firstRow  the row shown first
     * @param selected  the match row selected first, or -1
     */
    ResultView(Vector recordIds, int firstRow, int selected) {
        super(new BorderLayout());
        model = new SearchResultTableModel(this);
        model.loadResults(SPVFrame.getQuery(), recordIds);
        model.setSelectedRow(selected);
        table = new JTable(model);
        for (int i = 0; i < model.getColumnCount(); i++) {
            // Widths and header titles come from the model's column objects, indexed the same way
            // as the table's columns.
            table.getColumnModel().getColumn(i).setPreferredWidth(model.getColumn(i).width);
            table.getColumnModel().getColumn(i).setHeaderValue(model.getColumn(i).title);
        }
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = table.rowAtPoint(e.getPoint());
                // A non-null id marks a record row; match rows give null.
                Integer id = model.getIdAt(row);
                if (id != null) model.toggleGroup(id);
                else model.selectMatch(model.getRowObject(row));
            }
        });
        add(new JScrollPane(table));
        // With includeSpacing true, getCellRect gives the full rectangle of firstRow at column 0,
        // and scrolling to it brings that row into view.
        table.scrollRectToVisible(table.getCellRect(firstRow, 0, true));
    }

    /** Redraws the rows and shows the model's selected match as selected. */
    public void refresh() {
        // A whole-table data change clears the JTable's selection, so the selected row is set
        // again afterwards.
        model.fireTableDataChanged();
        int row = model.indexOfSelected();
        // -1 means no match is selected, and the table is left without a selection.
        if (row > -1) table.setRowSelectionInterval(row, row);
    }
}
