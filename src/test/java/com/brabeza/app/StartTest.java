/*
 * Checks that the started application shows one main frame. The same frame is held by SPVFrame's
 * mainFrame, mainWindow and instance fields. It has two menus, and its filter toolbar, search
 * field, search mode box, entry, date range, record and view parts all sit somewhere inside its
 * content pane. contains walks the component tree depth first and compares components by identity,
 * so a part is found at any nesting depth.
 */
package com.brabeza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import org.junit.Test;

public class StartTest {

    private static boolean contains(Container c, Component part) {
        for (Component child : c.getComponents()) {
            if (child == part || child instanceof Container && contains((Container) child, part)) return true;
        }
        return false;
    }

    @Test
    public void mainShowsTheWindowWithItsParts() throws Exception {
        SPVFrame frame = Ui.window();
        assertTrue(frame.isShowing());
        assertSame(frame, SPVFrame.mainFrame);
        assertSame(frame, SPVFrame.mainWindow);
        assertSame(frame, SPVFrame.instance);
        assertEquals(2, frame.getJMenuBar().getMenuCount());
        for (Component part : new Component[] {frame.filterToolBar, frame.searchField, frame.searchModeBox,
                frame.entryPanel, frame.dateRangePanel, frame.recordView, frame.viewArea}) {
            assertTrue(contains(frame.getContentPane(), part));
        }
        // The File menu must hold at least one item.
        assertNotNull(frame.getJMenuBar().getMenu(0).getItem(0));
    }
}
