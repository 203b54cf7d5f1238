package com.brabeza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.Test;

public class FilterToolBarTest {

    private static List<Object> items(JComboBox c) {
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < c.getItemCount(); i++) items.add(c.getItemAt(i));
        return items;
    }

    private static List<Object> shownIds(SPVFrame f) {
        List<Object> ids = new ArrayList<Object>();
        for (int i = 0; i < f.recordView.model.getRowCount(); i++) ids.add(f.recordView.model.getValueAt(i, 3));
        return ids;
    }

    @Test
    public void combosFollowTheDocumentAndFilterTheRecordView() throws Exception {
        File doc = Ui.sampleCopy();
        String xml = new String(Files.readAllBytes(doc.toPath()), "UTF-8").replace("</document>",
                "<record id=\"4\" title=\"Paint\" resource=\"Smith; J.\" level=\"1\" date=\"2027-01-05 09:00:00\"/>"
                        + "<range name=\"Early\" start=\"2026-12-01 00:00:00\" end=\"2026-12-10 00:00:00\"/></document>");
        Files.write(doc.toPath(), xml.getBytes("UTF-8"));
        SPVFrame f = Ui.open(doc);
        FilterToolBar bar = f.filterToolBar;
        String any = FilterToolBar.resourceAnyLabel;
        Ui.onEdt(() -> {
            assertEquals(Arrays.asList(any, "Ann", "Bob", "Smith; J.", " December", " Early"),
                    items(bar.getResourceCombo()));
            assertEquals(Arrays.asList(any, FilterToolBar.levelNoneLabel, "1", "2"), items(bar.getLevelCombo()));
            assertEquals(Arrays.asList(1, 2, 3, 4), shownIds(f));

            // a named range keeps the records dated in it; a resource holding ";" is one whole value
            bar.getResourceCombo().setSelectedItem(" Early");
            assertEquals(Arrays.asList(1, 2), shownIds(f));
            bar.getResourceCombo().setSelectedItem("Smith; J.");
            assertEquals(Arrays.asList(4), shownIds(f));
            bar.getResourceCombo().setSelectedIndex(0);

            bar.getLevelCombo().setSelectedItem("2");
            assertEquals(Arrays.asList(2, 3), shownIds(f));
            bar.getResourceCombo().setSelectedItem("Ann");
            assertEquals(Arrays.asList(3), shownIds(f));
            assertEquals(Arrays.asList("", "", "", "=2", "=Ann"), bar.getFilter().getValues());

            bar.resetSelections();
            assertEquals(0, bar.getLevelCombo().getSelectedIndex() + bar.getResourceCombo().getSelectedIndex());
            assertEquals(Arrays.asList(1, 2, 3, 4), shownIds(f));

            // the marker that setFilter looks for is blank, so every filter set here is cleared
            bar.getLevelCombo().setSelectedItem("1");
            bar.setFilter(new FilterCriteria("saved", new ArrayList<String>(Arrays.asList("", "", "", "=2", ""))));
            assertEquals(0, bar.getLevelCombo().getSelectedIndex());
            assertTrue(bar.getFilter().isEmpty());
        });
    }

    @Test
    public void monthAndQuarterBounds() {
        for (int month = 0; month < 12; month++) {
            int quarter = CalendarUtil.getQuarter(month);
            assertTrue(3 * quarter - 3 <= month && month < 3 * quarter);
        }
        GregorianCalendar c = new GregorianCalendar(2024, Calendar.FEBRUARY, 29, 17, 45, 30);
        c.set(Calendar.MILLISECOND, 500);
        CalendarUtil.truncate(c, false);
        assertEquals(new GregorianCalendar(2024, Calendar.FEBRUARY, 29).getTime(), c.getTime());
        CalendarUtil.truncate(c, true);
        assertEquals(new GregorianCalendar(2024, Calendar.FEBRUARY, 1).getTime(), c.getTime());
    }
}
