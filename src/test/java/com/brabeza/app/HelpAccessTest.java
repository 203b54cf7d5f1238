/*
 * Drives the Help menu, AppConfig.openLinkWithFallback and AppConfig.checkAccess. The opener tests
 * read the lines that the opener appends to the file named by the OPENER_LOG environment variable.
 * They count those lines first and then compare only the lines added after that, so earlier
 * entries never matter. The stored path setting is read when each test instance is made and put
 * back after each test, because the tests point it at temporary files. refusal runs the blocking
 * access check on its own thread, so that the test can find the error notice, read it and dismiss
 * it.
 */
package com.brabeza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Test;

/** Help and details through the opener stand-in, and the access check. */
public class HelpAccessTest {
    /**
     * Captured when the test instance is built, before any test changes it, so restore can put it
     * back.
     */
    private final String path = Settings.pathValue().getValue();

    @After
    public void restore() {
        Settings.pathValue().set(path);
    }

    static List<String> opened() throws Exception {
        Path log = Paths.get(System.getenv("OPENER_LOG"));
        // A log that does not exist yet means nothing has been opened, so an empty list is
        // returned instead of an exception.
        return Files.exists(log) ? Files.readAllLines(log) : new ArrayList<String>();
    }

    static JOptionPane pane(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JOptionPane) return (JOptionPane) child;
            // Searches nested containers depth first and returns the first JOptionPane found at
            // any depth, or null when there is none.
            if (child instanceof Container && pane((Container) child) != null) return pane((Container) child);
        }
        return null;
    }

    /** Runs the access check with its notice and returns the notice's message. */
    static Object refusal(boolean blocked) throws Exception {
        // Starts as true, so a check that never sets it also fails the final assertion.
        boolean[] granted = {true};
        // With true as its last argument the check shows its notice and blocks, so it runs off the
        // test thread and its result comes back through the one-element array.
        Thread t = Ui.async(() -> granted[0] = AppConfig.checkAccess(blocked, 1, true));
        Dialog notice = Ui.awaitDialog();
        JOptionPane pane = pane(notice);
        assertEquals(JOptionPane.ERROR_MESSAGE, pane.getMessageType());
        Object message = pane.getMessage();
        // Answering the notice on the EDT lets the blocked check return.
        Ui.onEdt(() -> pane.setValue(JOptionPane.OK_OPTION));
        t.join(10000);
        // The check must have ended within ten seconds and must have refused access.
        assertFalse(t.isAlive() || granted[0]);
        return message;
    }

    @Test
    public void helpAndDetailsReachTheOpener() throws Exception {
        SPVFrame frame = Ui.window();
        File data = File.createTempFile("data", ".lic");
        // This time stamp, 1234567000 ms, is what the second Help item hands on, as the log's
        // second new line shows.
        data.setLastModified(1234567000L);
        Settings.pathValue().set(data.getPath());
        int before = opened().size();
        JMenu help = frame.getJMenuBar().getMenu(1);
        Ui.onEdt(() -> {
            help.getItem(0).doClick();
            help.getItem(1).doClick();
        });
        // The first Help item logs an empty line and the second logs the data file's time stamp,
        // in click order.
        assertEquals(Arrays.asList("", "1234567000"), opened().subList(before, opened().size()));
    }

    @Test
    public void openLinkWithFallbackReportsWhenNoHandlerOpens() throws Exception {
        SPVFrame frame = Ui.window();
        int before = opened().size();
        // On the running platform the opener receives the target and the argument joined by one
        // space, and the call reports success.
        assertTrue(AppConfig.openLinkWithFallback("target", "argument"));
        assertEquals(Arrays.asList("target argument"), opened().subList(before, opened().size()));

        // a platform without a handler: both tries fail and the failure is reported on the status line
        String os = System.getProperty("os.name");
        frame.statusLine.setText("busy");
        System.setProperty("os.name", "other");
        try {
            assertFalse(AppConfig.openLinkWithFallback("target", ""));
        } finally {
            System.setProperty("os.name", os);
        }
        // The failure is reported by replacing busy with an empty status line.
        assertEquals("", frame.statusLine.getText());
        // The failing call adds no log line; the one new line is from the first call.
        assertEquals(before + 1, opened().size());
    }

    @Test
    public void checkAccessRefusesWithItsReason() throws Exception {
        Ui.window();
        // Without the notice the check returns false at once; refusal then repeats it with the
        // notice so that the reason can be read.
        assertFalse(AppConfig.checkAccess(true, 1, false));
        // The notice's message carries the reason: blocked gives " 4", a path to a missing file
        // gives " 1", and a file whose content is not a licence gives " 2".
        assertEquals(" 4", refusal(true));
        Settings.pathValue().set(new File(Files.createTempDirectory("none").toFile(), "missing").getPath());
        assertFalse(AppConfig.checkAccess(false, 1, false));
        assertEquals(" 1", refusal(false));
        File data = File.createTempFile("data", ".lic");
        Files.write(data.toPath(), "not a licence".getBytes());
        Settings.pathValue().set(data.getPath());
        assertEquals(" 2", refusal(false));
    }
}
