package com.brabeza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.brabeza.Document;
import com.brabeza.Duration;
import com.brabeza.DurationUnit;

/** The step panel adds an entry to the open document. */
public class EntryPanelTest {
    private String format;

    private static Object get(String name) throws Exception {
        Field f = EntryPanel.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /** Chooses an option of the shown step (-1: none), fills the date and value and clicks the button. */
    private static void step(int option, String date, String value) throws Exception {
        ButtonGroup group = (ButtonGroup) get("optionGroup");
        JTextField dateField = (JTextField) get("dateField");
        JTextField valueField = (JTextField) get("firstValueField");
        JButton next = (JButton) get("nextButton");
        Ui.onEdt(() -> {
            group.clearSelection();
            if (option >= 0) Collections.list(group.getElements()).get(option).doClick();
            if (date != null) dateField.setText(date);
            if (value != null) valueField.setText(value);
            next.doClick();
        });
    }

    /** Opens a fresh document and brings the panel to step 1 (every option command is blank: the first one). */
    private static DefaultTableModel openAtStepOne() throws Exception {
        SPVFrame frame = Ui.open(Ui.sampleCopy());
        Ui.onEdt(EntryPanel::reset);
        step(0, null, null);
        assertEquals(1, get("step"));
        return frame.recordView.model;
    }

    @Before
    public void realPattern() {
        format = Settings.dateFormatValue().getValue();
        Settings.dateFormatValue().set("dd.MM.yyyy");
    }

    @After
    public void restore() {
        Settings.dateFormatValue().set(format);
    }

    @Test
    public void theStepsInsertTheEntryAndReportIt() throws Exception {
        DefaultTableModel records = openAtStepOne();
        int rows = records.getRowCount();
        step(1, "01.02.2024", "5");
        assertEquals(rows + 1, records.getRowCount());
        String entry = (String) records.getValueAt(rows, 1);
        assertTrue(entry, entry.startsWith(new Date(124, 1, 1).toString()) && entry.endsWith(" 5.0 0"));
        assertEquals(" " + entry, Ui.window().statusLine.getText());
        assertEquals(0, get("step"));
        assertEquals("", ((JTextField) get("dateField")).getText());
    }

    @Test
    public void applyInputStopsOnEachMissingOrBadInput() throws Exception {
        DefaultTableModel records = openAtStepOne();
        int rows = records.getRowCount();
        step(0, "", "5");
        step(-1, "01.02.2024", "5");
        step(0, "01.02.2024", "");
        // refused by insertInto: its (blank) error is the status line
        step(0, "01.02.2024", "-5");
        assertEquals("", Ui.window().statusLine.getText());
        // the default pattern is blank: every date is unparsable
        Settings.dateFormatValue().reset();
        step(0, "01.02.2024", "5");
        assertEquals(rows, records.getRowCount());
        assertEquals(1, get("step"));
        assertEquals("01.02.2024", ((JTextField) get("dateField")).getText());

        // opening a document brings the panel back to its first step, which shows the document's title
        Ui.open(Ui.sampleCopy());
        assertEquals(0, get("step"));
        assertEquals("Sample project", ((TitleLabel) ((FormPanel) get("titleRow")).getComponent(2)).getText());
    }

    @Test
    public void insertIntoRefusesWhatItCannotInsert() {
        Document document = new Document();
        Date early = new Date(1000);
        Date late = new Date(2000);
        EntryRecord entry = new EntryRecord();
        assertEquals(1, entry.insertInto(document).size());
        entry.setStartDate(late);
        assertEquals(1, entry.insertInto(null).size());
        entry.setStopDate(early);
        assertEquals(1, entry.insertInto(document).size());
        entry.setStopDate(late);
        entry.setRemainingDuration(new Duration(-1, DurationUnit.getInstance(0), null));
        assertEquals(1, entry.insertInto(document).size());
        assertTrue(document.getRecords().isEmpty());
        entry.setRemainingDuration(new Duration(0, DurationUnit.getInstance(0), null));
        entry.setFlags("f");
        assertTrue(entry.insertInto(document).isEmpty());
        assertEquals(late, document.getRecords().getFirst().getDate());
        assertEquals("f", document.getRecords().getFirst().getDetail());
    }
}
