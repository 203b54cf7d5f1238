package com.brabeza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;
import com.brabeza.spv.data.shadowData.ShadowDataFileException;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

/** Annotations of the open document's item, their dialog and their store. */
public class AnnotationTest {
    private static final ShadowDataFileManager store = ShadowDataFileManager.getInstance();

    @Test
    public void theViewShowsTheSavedAnnotationAndItsDialogLeavesItAsItIs() throws Exception {
        File document = Ui.sampleCopy();
        SPVFrame frame = Ui.open(document);
        AnnotationsUtils.update("", "first", 1, 0);
        store.save();
        Ui.open(document);
        AnnotationView view = (AnnotationView) frame.viewArea.getComponent(0);
        assertEquals(2, view.getComponentCount());
        JButton note = (JButton) view.getComponent(0);
        assertEquals("first", note.getText());
        SwingUtilities.invokeLater(note::doClick);
        JDialog dialog = (JDialog) Ui.awaitDialog();
        Field f = AnnotationDialog.class.getDeclaredField("commentArea");
        f.setAccessible(true);
        JTextArea comment = (JTextArea) f.get(null);
        assertEquals("first", comment.getText());
        // every button carries the blank command, so OK takes the cancel branch: nothing is updated
        Ui.onEdt(() -> {
            comment.setText("changed");
            dialog.getRootPane().getDefaultButton().doClick();
        });
        Ui.onEdt(() -> { });
        assertFalse(dialog.isShowing());
        assertEquals(2, AnnotationDialog.result);
        store.load(document.getPath());
        assertEquals("first", store.getAnnotations(1).get(0).getComment());

        // an earlier confirmation does not count when the window's close control dismisses the dialog
        AnnotationDialog.result = 1;
        SwingUtilities.invokeLater(note::doClick);
        JDialog again = (JDialog) Ui.awaitDialog();
        Ui.onEdt(() -> {
            comment.setText("changed");
            again.dispatchEvent(new WindowEvent(again, WindowEvent.WINDOW_CLOSING));
        });
        Ui.onEdt(() -> { });
        Ui.onEdt(() -> { });
        store.load(document.getPath());
        assertEquals("first", store.getAnnotations(1).get(0).getComment());
    }

    @Test
    public void updatesAndRemovalsAreSavedAndReadBack() throws Exception {
        File document = Ui.sampleCopy();
        Ui.open(document);
        AnnotationsUtils.update("a", "one", 1, 0);
        AnnotationsUtils.update("", "two", 1, 0);
        AnnotationsUtils.update("", "other item", 2, 0);
        long one = store.getAnnotations(1).get(0).getId();
        long two = store.getAnnotations(1).get(1).getId();
        AnnotationsUtils.update("b", "one\n  changed", 1, one);
        AnnotationsUtils.remove(1, two);
        AnnotationsUtils.remove(2, one);
        store.save();
        Ui.open(Ui.sampleCopy());
        assertEquals(0, store.getAnnotations(1).size());
        Ui.open(document);
        List<Annotation> back = store.getAnnotations(1);
        assertEquals(1, back.size());
        assertEquals(one, back.get(0).getId());
        assertEquals("b", back.get(0).getIconName());
        assertEquals("one\n  changed", back.get(0).getComment());
        assertEquals("other item", store.getAnnotations(2).get(0).getComment());
        Files.write(Paths.get(document.getPath() + ShadowDataFileManager.SUFFIX), "<broken".getBytes());
        try {
            store.load(document.getPath());
            fail();
        } catch (ShadowDataFileException expected) {
            assertEquals(0, store.getAnnotations(2).size());
        }
    }
}
