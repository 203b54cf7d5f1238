/*
 * Renders print pages into images using Printer's page format and table printable, then shows one
 * page at a time in a scrolling label. buildPages must run before updatePreview has anything to
 * show. The click handler advances the index and updates the label itself.
 */
package com.brabeza.app;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * Shows the pages that printing would make, one at a time.
 */
class PreviewFrame extends JFrame {
    final List<BufferedImage> pages = new ArrayList<BufferedImage>();
    private final JLabel pageLabel = new JLabel();
    private int pageIndex = 0;

    /** A click on the page shows the next one, and after the last the first. */
    PreviewFrame() {
        getContentPane().add(new JScrollPane(pageLabel));
        pageLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Wraps around: with 3 pages, index 2 goes to 0; with no pages, the index stays 0.
                setPageIndex(pages.isEmpty() ? 0 : (pageIndex + 1) % pages.size());
                updatePreview();
            }
        });
        setSize(640, 800);
    }

    void setPageIndex(int index) {
        pageIndex = index;
    }

    /** Renders the pages of the records with the current page setup. */
    void buildPages() {
        pages.clear();
        PageFormat format = Printer.pageFormat(PrinterJob.getPrinterJob());
        Printable printable = Printer.printable();
        try {
            while (true) {
                // Each pass allocates a full page image before asking for page number
                // pages.size(). The image from the final probe, which returns NO_SUCH_PAGE, is
                // dropped.
                BufferedImage page = new BufferedImage((int) format.getWidth(), (int) format.getHeight(),
                        BufferedImage.TYPE_INT_RGB);
                Graphics2D g = page.createGraphics();
                g.setColor(Color.WHITE);
                // New RGB images start black, so the page is filled white first.
                g.fillRect(0, 0, page.getWidth(), page.getHeight());
                int result = printable.print(g, format, pages.size());
                g.dispose();
                // The printable reports NO_SUCH_PAGE after the last page, which ends the loop; a
                // PrinterException instead keeps the pages made so far.
                if (result == Printable.NO_SUCH_PAGE) break;
                pages.add(page);
            }
        } catch (PrinterException e) {
            Logger.error(e.getMessage());
        }
    }

    void updatePreview() {
        // An index beyond the page list, for example after rebuilding with fewer pages, shows no
        // image instead of failing.
        pageLabel.setIcon(pageIndex < pages.size() ? new ImageIcon(pages.get(pageIndex)) : null);
    }
}
