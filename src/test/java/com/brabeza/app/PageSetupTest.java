/*
 * Exercises the page setup dialog opened from the File menu: applying, rejecting and cancelling
 * its fields, the print preview, and printing to a file. Buttons are found by the type of their
 * ActionListener across all showing windows. Whether an ApplyListener button is found tells a test
 * whether the dialog is still open. Lengths are stored in points, 72 to the inch, so 6.5 in
 * becomes 468. After each test, close zeroes the page size, cancels any dialog still open and
 * hides the preview, so no window carries over into the next test.
 */
package com.brabeza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import org.junit.After;
import org.junit.Test;

/** The page setup window, its preview and its printing. */
public class PageSetupTest {

    /** The showing button with a listener of the given type, or null. */
    private static JButton button(Class<?> type) {
        for (Window w : Window.getWindows()) {
            // Hidden windows are skipped, so a dialog that has closed no longer counts.
            JButton b = w.isShowing() ? find(w, type) : null;
            if (b != null) return b;
        }
        return null;
    }

    private static JButton find(Container c, Class<?> type) {
        for (Component k : c.getComponents()) {
            if (k instanceof JButton)
                for (ActionListener l : ((JButton) k).getActionListeners()) if (type.isInstance(l)) return (JButton) k;
            JButton b = k instanceof Container ? find((Container) k, type) : null;
            if (b != null) return b;
        }
        return null;
    }

    private static void click(Class<?> type) throws Exception {
        // The button is looked up at once, before the EDT runs the click, so a missing button
        // throws here rather than on the EDT.
        Ui.onEdt(button(type)::doClick);
    }

    private static PageSetupDialog openFromMenu() throws Exception {
        SPVFrame frame = Ui.window();
        Ui.onEdt(() -> frame.getJMenuBar().getMenu(0).getItem(2).doClick());
        // The third File item opens the dialog; the test reaches the dialog's fields through the
        // dialog reference held by its ApplyListener.
        return ((ApplyListener) button(ApplyListener.class).getActionListeners()[0]).dialog;
    }

    /** Content width, height 9 and left margin 1, top margin, in inches; scaling by the given percent. */
    private static void fill(PageSetupDialog d, String w, String top, String scale) throws Exception {
        Ui.onEdt(() -> {
            d.widthField.setText(w);
            d.heightField.setText("9");
            d.marginLeftField.setText("1");
            d.marginTopField.setText(top);
            // Choosing percent scaling makes the scale field the value that is read.
            d.scaleByPercentButton.setSelected(true);
            d.scaleField.setText(scale);
        });
    }

    private static void noPage() {
        Preferences.printPageWidth().setValue(0.0);
        Preferences.printPageHeight().setValue(0.0);
    }

    @After
    public void close() throws Exception {
        noPage();
        // Cancelling brings back the settings found at opening and closes a dialog that a failed
        // test left open.
        if (button(RestoreListener.class) != null) click(RestoreListener.class);
        if (SPVFrame.previewFrame != null) Ui.onEdt(() -> SPVFrame.previewFrame.setVisible(false));
    }

    @Test
    public void menuOpensSetupApplyStoresInvalidStoresNothingCancelRestores() throws Exception {
        noPage();
        PageSetupDialog d = openFromMenu();
        // The paper-size file's name is hidden (blank), so it names the folder and no paper list is read.
        assertEquals(0, d.paperSizeCombo.getItemCount());
        // 6.5 in by 9 in at 72 points per inch are stored as 468 by 648.
        fill(d, "6.5", "1", "80");
        click(ApplyListener.class);
        // A successful apply closes the dialog, so no Apply button is showing any more.
        assertNull(button(ApplyListener.class));
        assertEquals(468.0, Preferences.printContentWidth().getValue(), 1e-9);
        assertEquals(648.0, Preferences.printContentHeight().getValue(), 1e-9);
        assertEquals(80, (int) Preferences.printScalePercent().getValue());

        PageSetupDialog again = openFromMenu();
        Ui.onEdt(() -> again.widthField.setText("wide"));
        click(ApplyListener.class);
        // A width that is no number keeps the dialog open, reads as 0 from the dialog and leaves
        // the stored 468 untouched.
        assertNotNull(button(ApplyListener.class));
        assertEquals(0.0, again.getContentWidth(), 0);
        assertEquals(468.0, Preferences.printContentWidth().getValue(), 1e-9);
        click(RestoreListener.class);
        assertNull(button(ApplyListener.class));
        // Cancel also writes the stored value back into the dialog, so its width reads 468 again.
        assertEquals(468.0, again.getContentWidth(), 1e-9);

        // a preview stores the fields; cancel stores the settings found at opening again
        Preferences.printOrientation().setValue(0);
        PageSetupDialog third = openFromMenu();
        fill(third, "5", "1", "80");
        click(PreviewListener.class);
        // A preview stores the fields at once, so 5 in gives 360 points until cancel brings back
        // 468.
        assertEquals(360.0, Preferences.printContentWidth().getValue(), 1e-9);
        click(RestoreListener.class);
        assertEquals(468.0, Preferences.printContentWidth().getValue(), 1e-9);
        assertEquals(0, (int) Preferences.printOrientation().getValue());
    }

    @Test
    public void previewShowsThePagesAndPrintWritesThemToThePrinter() throws Exception {
        SPVFrame frame = Ui.open(Ui.sampleCopy());
        // A hundred more records make the content longer than one page, so the preview has several
        // pages.
        for (int i = 0; i < 100; i++) SPVFrame.getDocument().addRecord("entry " + i, "", null);
        Ui.onEdt(frame.recordView::apply);
        noPage();
        PageSetupDialog d = openFromMenu();
        fill(d, "6", "1", "100");
        click(PreviewListener.class);
        PreviewFrame preview = SPVFrame.previewFrame;
        assertTrue(preview.isShowing());
        int pages = preview.pages.size();
        assertTrue(pages > 1);

        // a click on the page shows the next one, and after the last the first
        JLabel page = (JLabel) ((JScrollPane) preview.getContentPane().getComponent(0)).getViewport().getView();
        // Each click shows the next page; with n pages the n-th click wraps to page 0, which is
        // why the expected index is shown % pages.
        for (int shown = 1; shown <= pages; shown++) {
            Ui.onEdt(() -> page.dispatchEvent(new MouseEvent(page, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
            assertSame(preview.pages.get(shown % pages), ((ImageIcon) page.getIcon()).getImage());
        }

        // printer.file names the file the printer writes to; printing must make it longer, and the
        // file must begin with a PostScript header.
        File out = new File(System.getProperty("printer.file"));
        long before = out.length();
        click(PrintListener.class);
        assertTrue(out.length() > before);
        assertEquals("%!PS", new String(Files.readAllBytes(out.toPath()), 0, 4, "US-ASCII"));
    }

    @Test
    public void readFieldsTurnsLandscapeFitsAndStoresNothingOnBadNumbers() throws Exception {
        Preferences.printPageWidth().setValue(612.0);
        Preferences.printPageHeight().setValue(792.0);
        PageSetupDialog d = openFromMenu();
        fill(d, "6", "0.5", "100");
        Ui.onEdt(() -> {
            d.landscapeButton.setSelected(true);
            // both directions are labelled blank, so the combo always reports index 0: fit to width
            d.fitToPagesButton.setSelected(true);
            d.fitPagesField.setText("3");
        });
        click(ApplyListener.class);
        // Landscape swaps the stored page size, so 612 by 792 becomes 792 by 612.
        assertEquals(792.0, Preferences.printPageWidth().getValue(), 0);
        assertEquals(612.0, Preferences.printPageHeight().getValue(), 0);
        assertEquals(0, (int) Preferences.printOrientation().getValue());
        // The right margin is what remains of the 792-point width after 6 in of content (432) and
        // the 1 in left margin (72), which is 288. The bottom margin is 612 minus 9 in (648) minus
        // the 0.5 in top margin (36), which is -72.
        assertEquals(792.0 - 432 - 72, Preferences.printMarginRight().getValue(), 1e-9);
        assertEquals(612.0 - 648 - 36, Preferences.printMarginBottom().getValue(), 1e-9);
        // With no paper list read, the paper index is -1.
        assertEquals(-1, (int) Preferences.printPaperIndex().getValue());

        PageSetupDialog e = openFromMenu();
        Ui.onEdt(() -> {
            e.portraitButton.setSelected(true);
            e.fitToPagesButton.setSelected(true);
            e.fitPagesField.setText("two");
        });
        // A fit count that is no number, and then a scale that is no number, each keep the dialog
        // open and store nothing. Orientation and fit width therefore still hold the values from
        // the first apply.
        click(ApplyListener.class);
        fill(e, "6", "0.5", "x");
        click(ApplyListener.class);
        assertEquals(0, (int) Preferences.printOrientation().getValue());
        assertEquals(3, (int) Preferences.printFitWidth().getValue());
        fill(e, "6", "0.5", "50");
        click(ApplyListener.class);
        assertNull(button(ApplyListener.class));
        // Only when every number reads does apply store the portrait choice and the new scale, and
        // close the dialog.
        assertEquals(1, (int) Preferences.printOrientation().getValue());
        assertEquals(50, (int) Preferences.printScalePercent().getValue());
    }
}
