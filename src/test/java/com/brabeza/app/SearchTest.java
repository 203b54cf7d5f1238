/*
 * Drives the main window's search field and checks the ResultView that takes the first place in
 * the view area, as well as the searcher's date mode and the selection rules of the result table.
 * search types a term, picks a mode and fires the field's action on the EDT, then reads the new
 * view back. In the model, a row holding a record id starts each record and a row with a null id
 * follows for each hit in that record, as ids shows.
 */
package com.brabeza.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.Test;

public class SearchTest {

    private static ResultView search(SPVFrame f, String term, int mode) throws Exception {
        Ui.onEdt(() -> {
            f.searchField.setText(term);
            f.searchModeBox.setSelectedIndex(mode);
            f.searchField.postActionEvent();
        });
        return (ResultView) f.viewArea.getComponent(0);
    }

    private static Integer[] ids(SearchResultTableModel m) {
        Integer[] ids = new Integer[m.getRowCount()];
        for (int i = 0; i < ids.length; i++) ids[i] = m.getIdAt(i);
        return ids;
    }

    private static void click(JTable table, int row) throws Exception {
        Ui.onEdt(() -> {
            Rectangle r = table.getCellRect(row, 1, true);
            // The click lands two pixels inside column 1 of the row, so the event targets that
            // cell.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 1, false));
        });
    }

    @Test
    public void searchFieldShowsTheRecordsWithHitsOrTheMessage() throws Exception {
        SPVFrame f = Ui.open(Ui.sampleCopy());
        SearchResultTableModel m = search(f, "KITCHEN", 0).model;
        // The upper-case term still finds the lower-case titles, so matching ignores case.
        assertArrayEquals(new Integer[] {1, null, 3, null}, ids(m));
        assertEquals("Plan the kitchen", m.getValueAt(0, 1));
        assertEquals("Fit the kitchen", m.getValueAt(3, 2));

        // mode 1 is out of the box's reach (both its items are blank): the searcher's date rule
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // In mode 1 a term parsed by the given format finds record 2, and a term the format cannot
        // parse finds nothing.
        assertEquals(Arrays.asList(2), SPVFrame.getSearcher().search("2026-12-08", 1, day, SPVFrame.getQuery()));
        assertTrue(SPVFrame.getSearcher().search("8 Dec", 1, day, SPVFrame.getQuery()).isEmpty());

        ResultView shown = (ResultView) f.viewArea.getComponent(0);
        // A search without hits shows a modal message, so it runs on its own thread while the test
        // dismisses the dialog; the earlier result view must stay in place.
        Thread t = Ui.async(() -> {
            try {
                search(f, "no such text", 0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        Dialog d = Ui.awaitDialog();
        assertTrue(((JDialog) d).getContentPane().getComponent(0) instanceof JOptionPane);
        Ui.onEdt(d::dispose);
        t.join(5000);
        assertSame(shown, f.viewArea.getComponent(0));

        // with no document open the search stops after its message
        Field document = SPVFrame.class.getDeclaredField("document");
        // document is a static field, so it is read and cleared with a null target and restored
        // afterwards.
        document.setAccessible(true);
        Object open = document.get(null);
        document.set(null, null);
        Exception[] thrown = new Exception[1];
        Thread none = Ui.async(() -> {
            try {
                search(f, "kitchen", 0);
            } catch (Exception e) {
                thrown[0] = e;
            }
        });
        Dialog message = Ui.awaitDialog();
        Ui.onEdt(message::dispose);
        none.join(5000);
        document.set(null, open);
        // The search must show its message and end without throwing when no document is open.
        assertNull(thrown[0]);
    }

    /** Rows for "the": record 1 (title, detail), record 2 (title), record 3 (title). */
    @Test
    public void groupsCollapseAndSelectionMovesOverVisibleMatches() throws Exception {
        SPVFrame f = Ui.open(Ui.sampleCopy());
        ResultView view = search(f, "the", 0);
        SearchResultTableModel m = view.model;
        assertArrayEquals(new Integer[] {1, null, null, 2, null, 3, null}, ids(m));
        assertEquals("Measure the walls", m.getValueAt(2, 2));
        assertEquals(2, m.getValueAt(3, 3));
        assertEquals(Column.names[1], view.table.getColumnModel().getColumn(1).getHeaderValue());

        // the File menu's next (5) and previous (6) items move the table's selection over the match rows
        click(view.table, 1);
        JMenu file = f.getJMenuBar().getMenu(0);
        for (int[] step : new int[][] {{5, 2}, {5, 4}, {5, 6}, {5, 6}, {6, 4}}) {
            Ui.onEdt(file.getItem(step[0])::doClick);
            assertEquals(step[1], view.table.getSelectedRow());
        }

        m.setSelectedRow(3);
        m.setSelectedRow(1);
        m.selectPrevious();
        // At the first hit, previous leaves the selection where it is, just as next does at the
        // last hit.
        assertEquals(1, m.getSelectedRow());
        int[] next = {2, 4, 6, 6};
        for (int row : next) {
            m.selectNext();
            assertEquals(row, m.getSelectedRow());
        }
        m.selectPrevious();
        assertEquals(4, m.getSelectedRow());

        click(view.table, 3);
        // Clicking record 2's row collapses its group: its hit row disappears and later rows move
        // up by one, so Fit the kitchen is now at 5.
        assertArrayEquals(new Integer[] {1, null, null, 2, 3, null}, ids(m));
        assertEquals("Fit the kitchen", m.getValueAt(5, 2));
        m.setSelectedRow(2);
        m.selectNext();
        assertEquals(6, m.getSelectedRow());
        // The selection is now reported as row 6 while indexOfSelected gives 5; the numbers show
        // that the first counts all rows and the second only the visible ones.
        assertEquals(5, m.indexOfSelected());
        m.selectPrevious();
        assertEquals(2, m.getSelectedRow());

        click(view.table, 5);
        assertEquals(5, m.indexOfSelected());
        click(view.table, 3);
        // Clicking the record row again expands the group back to seven rows.
        assertEquals(7, view.table.getRowCount());
    }
}
