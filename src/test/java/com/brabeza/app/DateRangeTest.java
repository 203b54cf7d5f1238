package com.brabeza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Test;

/** The date range panel, its dialog and the range model. */
public class DateRangeTest {

    static class Heard implements DateRangeListener {
        Date start;
        Date end;
        int calls;

        public void setDates(Date startDate, Date endDate) {
            start = startDate;
            end = endDate;
            calls++;
        }
    }

    private static Object get(Class<?> type, Object owner, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void aClickOnTheStartDateOpensTheDialogWhoseButtonsAllCancel() throws Exception {
        DateRangePanel panel = Ui.window().dateRangePanel;
        String separator = Settings.getDateSeparator().getValue();
        String format = Settings.getDateFormat().getValue();
        try {
            // blank order and separator give an empty date string and a zero-width click area
            Settings.getDateSeparator().set("/");
            Settings.getDateFormat().set("dd.MM.yyyy");
            Date start = new Date(124, 1, 1);
            Heard heard = new Heard();
            DateRangeModel.getInstance().addListener(heard);
            Ui.onEdt(() -> {
                DateRangeModel.getInstance().setRange(start, new Date(124, 2, 1), true);
                panel.setDirty(true);
                panel.paint(new BufferedImage(900, 100, BufferedImage.TYPE_INT_RGB).createGraphics());
            });
            Rectangle r = (Rectangle) get(DateRangePanel.class, panel, "startBounds");
            assertTrue(r.width > 0);
            heard.calls = 0;
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(panel,
                    MouseEvent.MOUSE_CLICKED, 0, 0, r.x + r.width / 2, r.y + r.height / 2, 1, false));
            JDialog dialog = (JDialog) Ui.awaitDialog();
            JTextField field = (JTextField) get(DateInputDialog.class, null, "dateField");
            assertEquals("01.02.2024", field.getText());
            // a valid date and the default (OK) button: the blank command is the cancel command
            Ui.onEdt(() -> {
                field.setText("03.04.2025");
                dialog.getRootPane().getDefaultButton().doClick();
            });
            Ui.onEdt(() -> { });
            assertFalse(dialog.isShowing());
            assertEquals(2, DateInputDialog.result);
            assertEquals(0, heard.calls);
            assertSame(start, get(DateRangePanel.class, panel, "startDate"));

            // an earlier accepted date does not count when the window's close control dismisses the dialog
            DateInputDialog.result = 1;
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(panel,
                    MouseEvent.MOUSE_CLICKED, 0, 0, r.x + r.width / 2, r.y + r.height / 2, 1, false));
            JDialog again = (JDialog) Ui.awaitDialog();
            Ui.onEdt(() -> {
                field.setText("03.04.2025");
                again.dispatchEvent(new WindowEvent(again, WindowEvent.WINDOW_CLOSING));
            });
            Ui.onEdt(() -> { });
            Ui.onEdt(() -> { });
            assertEquals(0, heard.calls);
            assertSame(start, get(DateRangePanel.class, panel, "startDate"));
        } finally {
            Settings.getDateSeparator().set(separator);
            Settings.getDateFormat().set(format);
        }
    }

    @Test
    public void aNewTitleIsPaintedAndUnsetDatesPaintBlank() throws Exception {
        DateRangePanel panel = Ui.window().dateRangePanel;
        BufferedImage before = new BufferedImage(900, 100, BufferedImage.TYPE_INT_RGB);
        BufferedImage after = new BufferedImage(900, 100, BufferedImage.TYPE_INT_RGB);
        Ui.onEdt(() -> {
            panel.setDates(null, null);
            panel.paint(before.createGraphics());
            panel.setTitle("Another title");
            panel.paint(after.createGraphics());
            panel.setDates(new Date(), new Date());
        });
        assertFalse(Arrays.equals(before.getRGB(0, 0, 900, 100, null, 0, 900),
                after.getRGB(0, 0, 900, 100, null, 0, 900)));
    }

    @Test
    public void theModelTellsEveryListenerOnlyWhenAskedTo() {
        DateRangeModel model = DateRangeModel.getInstance();
        Heard first = new Heard();
        Heard second = new Heard();
        model.addListener(first);
        model.addListener(second);
        assertEquals(1, first.calls);
        Date start = new Date(0);
        Date end = new Date(5000);
        model.setRange(start, end, false);
        assertEquals(1, first.calls);
        Heard late = new Heard();
        model.addListener(late);
        assertSame(start, late.start);
        model.setRange(end, end, true);
        assertEquals(2, first.calls);
        assertEquals(2, second.calls);
        assertSame(end, second.start);
        assertSame(end, second.end);
    }
}
