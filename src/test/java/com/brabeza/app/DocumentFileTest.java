package com.brabeza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;

import org.junit.Test;

import com.brabeza.Document;
import com.brabeza.Query;
import com.brabeza.Record;

/** Opening a document and exporting it. */
public class DocumentFileTest {

    static JFileChooser chooser(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JFileChooser) return (JFileChooser) child;
            if (child instanceof Container) {
                JFileChooser found = chooser((Container) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    static List<String> items(JComboBox box) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < box.getItemCount(); i++) items.add(String.valueOf(box.getItemAt(i)));
        return items;
    }

    static String describe(Query query) {
        StringBuilder b = new StringBuilder();
        for (Record r : query.getRecords()) {
            b.append(r.getId()).append(r.getTitle()).append(r.getResourceName()).append(r.getLevel())
                    .append(r.getDate().getTime()).append('|');
        }
        return b.append(query.getNamedRanges()).toString();
    }

    /** Runs OpenFileAction as the chooser's approve would, with the command the code compares against. */
    static void choose(SPVFrame frame, File file) throws Exception {
        Ui.onEdt(() -> {
            OpenFileDialog dialog = new OpenFileDialog(frame);
            dialog.setSelectedFile(file);
            new OpenFileAction(dialog).actionPerformed(new ActionEvent(dialog, 0, ""));
        });
    }

    @Test
    public void openedDocumentReachesTheQueryAndTheToolBar() throws Exception {
        File doc = Ui.sampleCopy();
        SPVFrame frame = Ui.open(doc);
        assertSame(frame, SPVFrame.getInstance());
        assertEquals(3, SPVFrame.getQuery().getRecords().size());
        assertEquals("Order the cupboards", SPVFrame.getQuery().getRecords().get(1).getTitle());
        assertEquals(3, frame.recordView.model.getRowCount());
        assertEquals("Sample project", frame.getTitle());
        assertTrue(frame.exportItem.isEnabled());
        assertEquals(4, frame.filterToolBar.getLevelCombo().getItemCount());
        List<String> resources = items(frame.filterToolBar.getResourceCombo());
        assertTrue(resources.toString(), resources.contains("Bob") && resources.contains(" December"));

        // the chooser's own approve sends "ApproveSelection", which is not the blank command: nothing opens
        Document before = SPVFrame.getDocument();
        File other = Ui.sampleCopy();
        Ui.onEdt(() -> {
            OpenFileDialog dialog = new OpenFileDialog(frame);
            dialog.setSelectedFile(other);
            dialog.approveSelection();
        });
        assertSame(before, SPVFrame.getDocument());
        choose(frame, other);
        assertEquals(other.getAbsolutePath(), SPVFrame.getFilePath());
        assertNotSame(before, SPVFrame.getDocument());
    }

    @Test
    public void refusedPathsOpenNothing() throws Exception {
        SPVFrame frame = Ui.open(Ui.sampleCopy());
        Document before = SPVFrame.getDocument();
        File dir = Files.createTempDirectory("bad").toFile();
        File notXml = new File(dir, "notes.xml");
        Files.write(notXml.toPath(), "no document".getBytes());
        File badDate = new File(dir, "date.xml");
        Files.write(badDate.toPath(), "<document><record id=\"1\" date=\"soon\"/></document>".getBytes());
        File notDocument = new File(dir, "pom.xml");
        Files.write(notDocument.toPath(), "<project><record id=\"1\"/></project>".getBytes());
        for (File bad : new File[] {notXml, badDate, notDocument}) {
            try {
                Document.load(bad.getPath());
                fail(bad.getName());
            } catch (IOException expected) {
            }
            choose(frame, bad);
            assertSame(before, SPVFrame.getDocument());
        }

        // a missing path: checkPath refuses it and the open dialog comes back after a delay
        choose(frame, new File(dir, "missing.xml"));
        assertEquals(null, SPVFrame.getFilePath());
        JFileChooser again = chooser(Ui.awaitDialog());
        assertTrue(again instanceof OpenFileDialog);
        Ui.onEdt(again::cancelSelection);
        assertSame(before, SPVFrame.getDocument());
    }

    /** Exports the open document through the File menu, choosing the file in the save dialog. */
    static void export(SPVFrame frame, File target) throws Exception {
        Thread click = Ui.async(() -> {
            try {
                Ui.onEdt(frame.exportItem::doClick);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        JFileChooser save = chooser(Ui.awaitDialog());
        assertTrue(save.getFileFilter() instanceof ExportFileFilter);
        Ui.onEdt(() -> {
            save.setSelectedFile(target);
            save.approveSelection();
        });
        click.join(10000);
    }

    @Test
    public void exportedDocumentOpensAgainWithTheSameRecords() throws Exception {
        SPVFrame frame = Ui.open(Ui.sampleCopy());
        String opened = describe(SPVFrame.getQuery());
        File dir = Files.createTempDirectory("export").toFile();
        export(frame, new File(dir, "copy"));
        File written = new File(dir, "copy.xml");
        assertEquals(written.getPath(), frame.statusLine.getText());
        assertEquals(opened, describe(new Query(Document.load(written.getPath()))));

        // a file that cannot be written: nothing is written and no success is shown
        File blocked = new File(dir, "none/copy");
        export(frame, blocked);
        assertFalse(new File(dir, "none/copy.xml").exists());
        assertEquals(written.getPath(), frame.statusLine.getText());
    }
}
