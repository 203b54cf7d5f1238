/*
 * Tests the settings dialog through its static component fields and its private saveSettings and
 * resetGroup, all reached by reflection. The dialog is modal, so open runs the showing call on a
 * separate thread that stays blocked in invokeAndWait until the dialog closes. Meanwhile the test
 * works with the dialog returned by Ui.awaitDialog. cancel must always run so that this thread
 * ends. The date format, separator, name and path settings are saved before each test and set back
 * after it, and the indent setting is reset.
 */
package com.brabeza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The settings dialog. Every button carries the blank command, so each takes the Cancel branch: save and reset by reflection. */
public class SettingsDialogTest {
    /**
     * Paired by index with values: each setting is saved into and restored from the same slot.
     */
    private final Setting[] kept = {Settings.dateFormatValue(), Settings.separatorValue(), Settings.nameValue(),
            Settings.pathValue()};
    private final String[] values = new String[4];
    private Thread shown;

    @Before
    public void keep() {
        for (int i = 0; i < 4; i++) values[i] = kept[i].getValue();
    }

    @After
    public void restore() {
        for (int i = 0; i < 4; i++) kept[i].set(values[i]);
        Settings.indentValue().reset();
    }

    private static Object field(String name) throws Exception {
        Field f = SettingsDialog.class.getDeclaredField(name);
        f.setAccessible(true);
        // The components are static fields, so they are read with a null target.
        return f.get(null);
    }

    private static String text(String name) throws Exception {
        return ((JTextComponent) field(name)).getText();
    }

    /** Sets fields' texts or boxes' states on the EDT: name, value, name, value... */
    private static void set(Object... nameValue) throws Exception {
        for (int i = 0; i < nameValue.length; i += 2) {
            // Arguments come in name and value pairs; an odd count fails with an index out of
            // range on the last name.
            Object c = field((String) nameValue[i]), value = nameValue[i + 1];
            Ui.onEdt(() -> {
                // Text components take the String; any other component is cast to a button and
                // takes a Boolean.
                if (c instanceof JTextComponent) ((JTextComponent) c).setText((String) value);
                else ((AbstractButton) c).setSelected((Boolean) value);
            });
        }
    }

    /** saveSettings() when page is null, else resetGroup(page), on the EDT. */
    private static Object call(SettingsDialog d, Integer page) throws Exception {
        // saveSettings is static and resetGroup is an instance method, so invoke receives null or
        // the dialog as its target.
        Method m = page == null ? SettingsDialog.class.getDeclaredMethod("saveSettings")
                : SettingsDialog.class.getDeclaredMethod("resetGroup", int.class);
        m.setAccessible(true);
        Object[] out = new Object[1];
        Ui.onEdt(() -> {
            try {
                // Both methods run on the EDT because they read and write Swing components; the
                // result comes back through the array.
                out[0] = page == null ? m.invoke(null) : m.invoke(d, page);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        return out[0];
    }

    /** Runs the call that shows the modal dialog on the EDT, from a thread of its own. */
    private SettingsDialog open(Runnable call) throws Exception {
        Ui.window();
        shown = Ui.async(() -> {
            try {
                // invokeAndWait keeps this thread blocked while the modal dialog runs, so when the
                // thread ends the dialog has returned.
                SwingUtilities.invokeAndWait(call);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return (SettingsDialog) Ui.awaitDialog();
    }

    private SettingsDialog openFromMenu() throws Exception {
        // The fifth File item opens the dialog.
        return open(() -> SPVFrame.getInstance().getJMenuBar().getMenu(0).getItem(4).doClick());
    }

    /** Clicks Cancel, the last button of the row that holds OK, and waits for the dialog to return. */
    private void cancel(SettingsDialog d) throws Exception {
        // The default button is OK, and Cancel is taken as the last component of OK's parent.
        Container row = d.getRootPane().getDefaultButton().getParent();
        Ui.onEdt(((AbstractButton) row.getComponent(row.getComponentCount() - 1))::doClick);
        shown.join(5000);
        assertFalse(shown.isAlive());
    }

    @Test
    public void menuOpensFirstPageListSwitchesPagesCancelKeepsSettings() throws Exception {
        // The limit of 30 must appear as "30" in limitField once the dialog opens.
        Settings.limit().set(30);
        SettingsDialog d = openFromMenu();
        assertSame(Ui.window(), d.getOwner());
        JList list = (JList) field("categoryList");
        assertEquals(0, list.getSelectedIndex());
        assertSame(field("generalPanel"), field("contentPanel"));
        assertEquals("30", text("limitField"));
        // Selecting entry 2 swaps the content panel: the format panel joins the content pane and
        // the general panel is removed.
        Ui.onEdt(() -> list.setSelectedIndex(2));
        Component format = (Component) field("formatPanel");
        assertSame(format, field("contentPanel"));
        assertSame(d.getContentPane(), format.getParent());
        assertNull(((Component) field("generalPanel")).getParent());
        set("limitField", "55");
        cancel(d);
        assertFalse(d.isVisible());
        assertEquals(2, SettingsDialog.result);
        // After cancel, result is 2 and the limit is still 30 even though 55 was typed.
        assertEquals(30, Settings.limit().get());

        // closed with the window's close control, it opens again
        SettingsDialog closed = openFromMenu();
        // A window-closing event also ends the modal call, and the menu opens the dialog again
        // afterwards.
        Ui.onEdt(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
        shown.join(5000);
        assertFalse(shown.isAlive());
        cancel(openFromMenu());
    }

    @Test
    public void saveWritesFieldsClampedAndKeepsPasswordUnlessChecked() throws Exception {
        Settings.passwordValue().set("secret");
        SettingsDialog d = openFromMenu();
        try {
            set("limitField", "0", "countField", "", "sizeField", "12", "pathField", "/tmp/docs", "passwordCheck", false,
                    "passwordField", "typed", "flagBox", true, "enabledBox", true, "colorBox", true, "visibleBox", true,
                    "indentBox", true);
            // Saving clamps the limit from 0 to 1 and turns an empty count into 1. With the
            // password box unchecked the typed password is ignored and secret stays.
            assertEquals(true, call(d, null));
            assertEquals(1, Settings.limit().get());
            assertEquals(1, Settings.count().get());
            assertEquals(12, Settings.sizeValue().get());
            assertEquals("/tmp/docs", Settings.pathValue().getValue());
            assertTrue(Settings.flagValue().get() && Settings.enabledValue().get() && Settings.colorValue().get()
                    && Settings.visibleValue().get() && Settings.indentValue().get());
            assertEquals("secret", Settings.passwordValue().getValue());

            set("limitField", "150", "countField", "7", "passwordCheck", true);
            assertEquals(true, call(d, null));
            // 150 is clamped to 100, and checking the password box stores the typed password.
            assertEquals(100, Settings.limit().get());
            assertEquals(7, Settings.count().get());
            assertEquals("typed", Settings.passwordValue().getValue());

            // a blank limit counts as the least; a size that is no number keeps the one stored
            set("limitField", "", "sizeField", "x");
            assertEquals(true, call(d, null));
            assertEquals(1, Settings.limit().get());
            assertEquals(12, Settings.sizeValue().get());
        } finally {
            cancel(d);
            // The password is reset even when an assertion fails, so secret and typed do not carry
            // over.
            Settings.passwordValue().reset();
        }
    }

    @Test
    public void userPageFromEntryCheckRejectsShortNameOrPath() throws Exception {
        Settings.nameValue().set("tester");
        Settings.pathValue().set("");
        // Opened through EntryPanel's configuration check, the dialog starts on the settings
        // panel.
        SettingsDialog d = open(EntryPanel::checkConfiguration);
        try {
            assertSame(field("settingsPanel"), field("contentPanel"));
            // With an empty path saving fails. The five-letter name also fails and stores neither
            // field, while tester2 passes and both fields are stored.
            assertEquals(false, call(d, null));
            set("pathField", "/tmp/docs", "nameField", "short");
            assertEquals(false, call(d, null));
            assertEquals("", Settings.pathValue().getValue());
            set("nameField", "tester2");
            assertEquals(true, call(d, null));
            assertEquals("tester2", Settings.nameValue().getValue());
            assertEquals("/tmp/docs", Settings.pathValue().getValue());
        } finally {
            cancel(d);
        }
    }

    @Test
    public void resetPutsOnlyItsPageBackAndRefreshesTheFields() throws Exception {
        SettingsDialog d = openFromMenu();
        try {
            Settings.limit().set(50);
            Settings.colorValue().set(true);
            Settings.indentValue().set(true);
            Settings.dateFormatValue().set("yyyy");
            // Each page resets only its own settings: page 0 the limit (its field shows 0), page 1
            // colour, page 2 indent and the date format, and page 3 name and path.
            call(d, 0);
            assertEquals("0", text("limitField"));
            assertTrue(Settings.colorValue().get());
            call(d, 1);
            assertFalse(Settings.colorValue().get());
            assertTrue(Settings.indentValue().get());
            call(d, 2);
            assertFalse(Settings.indentValue().get());
            assertEquals(DatePatterns.ddMmYyInputPattern, Settings.dateFormatValue().getValue());
            call(d, 3);
            assertTrue(Settings.nameValue().isEmpty() && Settings.pathValue().isEmpty());
        } finally {
            cancel(d);
        }
    }
}
