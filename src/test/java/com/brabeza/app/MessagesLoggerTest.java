/*
 * Checks the setting defaults, date pattern translation, the Messages helpers and the Logger,
 * mostly by capturing what each call writes to standard error. err swaps System.err for an
 * in-memory stream for the duration of one call. It puts the old stream back even if the call
 * throws, then turns line breaks into | so a whole log compares as one string. Each Logger line is
 * the level number, a space and the message. report and status also put their message on the main
 * window's status line.
 */
package com.brabeza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The app settings, the Messages helpers and the log. */
public class MessagesLoggerTest {

    /** What a call prints to the standard error stream, one line per entry. */
    static String err(Runnable r) {
        PrintStream old = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            r.run();
        } finally {
            System.setErr(old);
        }
        // Using the platform separator gives the same result on every OS: two lines a and b become
        // "a|b|".
        return out.toString().replace(System.lineSeparator(), "|");
    }

    @Test
    public void getSettingGivesTheDefaultsAndRefusesOtherKeys() {
        assertEquals("", AppConfig.getConfigPath(true));
        assertEquals("", err(() -> assertEquals(AppConfig.defaultValue(""), AppConfig.getSetting(""))));
        // An unknown key yields an empty string and logs one level-20 line naming the key.
        assertEquals("20 other|", err(() -> assertEquals("", AppConfig.getSetting("other"))));
        // A display pattern translates to its input form; a pattern with no translation, such as
        // dd, comes back unchanged.
        assertEquals(DatePatterns.ddMmYyInputPattern, DatePatterns.translatePattern(DatePatterns.ddMmYyDisplayPattern));
        assertEquals("dd", DatePatterns.translatePattern("dd"));
    }

    @Test
    public void messagesHelpers() {
        assertEquals("", Messages.getString(""));
        assertEquals("", Messages.booleanLabel(true) + Messages.booleanLabel(false));
        assertTrue(Messages.isAffirmative(""));
        assertFalse(Messages.isAffirmative("maybe"));
        String[] names = {"a", "b"};
        // indexOf gives -1 for a null array, a null name or a name not in the array, and otherwise
        // the position, here 1 for b.
        assertEquals(-1, Messages.indexOf(null, "a"));
        assertEquals(-1, Messages.indexOf(names, null));
        assertEquals(-1, Messages.indexOf(names, "c"));
        assertEquals(1, Messages.indexOf(names, "b"));
        // Only the second argument shows in the label: 1 with 7 and 9 with -2 give a space
        // followed by 7 and -2.
        assertEquals(" 7", Messages.formatLabel(1, 7));
        assertEquals(" -2", Messages.formatLabel(9, -2));
    }

    @Test
    public void loggerLevelsAndStatusLine() throws Exception {
        SPVFrame frame = Ui.window();
        try {
            assertEquals("", err(() -> {
                AppConfig.setVerbose(false);
                Logger.log(10, "detail");
            }));
            // After verbose is switched on, the output starts with a level-10 line without a
            // message, then the detail at 10, the error at 40 and the warning at 30.
            assertEquals("10 |10 detail|40 broken|30 odd|", err(() -> {
                AppConfig.setVerbose(true);
                Logger.log(10, "detail");
                Logger.error("broken");
                Logger.warn("odd");
            }));
        } finally {
            // Verbose is global state, so it is switched off even when an assertion fails, keeping
            // logging quiet for the other tests.
            AppConfig.setVerbose(false);
        }
        assertEquals("30 careful|", err(() -> Logger.report(30, "careful")));
        assertEquals("careful", frame.statusLine.getText());
        assertEquals("20 done|", err(() -> Logger.status("done")));
        assertEquals("done", frame.statusLine.getText());
    }
}
