/*
 * Builds a page format from the stored page setup and a table printable with an optional header
 * and footer. It then prints through the default printer job without showing a dialog.
 * PreviewFrame reuses both builders.
 */
package com.brabeza.app;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.MessageFormat;

import javax.swing.JTable;

/**
 * Prints the main window's records with the page setup stored in Preferences.
 */
class Printer {

    /** The page format of the page setup; the printer's default page while no paper is set. */
    static PageFormat pageFormat(PrinterJob job) {
        PageFormat format = job.defaultPage();
        double width = Preferences.printPageWidth().getValue();
        double height = Preferences.printPageHeight().getValue();
        double contentWidth = Preferences.printContentWidth().getValue();
        double contentHeight = Preferences.printContentHeight().getValue();
        // All four sizes must be positive; any zero or negative size, such as the stored default
        // of 0, keeps the default page.
        if (width <= 0 || height <= 0 || contentWidth <= 0 || contentHeight <= 0) return format;
        Paper paper = new Paper();
        paper.setSize(width, height);
        // The imageable origin comes from the right and bottom margins; for example, width 612,
        // right margin 36 and content width 540 give x = 36.
        paper.setImageableArea(width - Preferences.printMarginRight().getValue() - contentWidth,
                height - Preferences.printMarginBottom().getValue() - contentHeight, contentWidth, contentHeight);
        format.setPaper(paper);
        return format;
    }

    /** The records table as pages, with the header and footer of the page setup. */
    static Printable printable() {
        MessageFormat header = Preferences.printUseHeader().getValue()
                ? new MessageFormat(Preferences.printHeaderFormat().getString()) : null;
        // JTable fills {0} with the page number, so the footer is just that number; the header
        // pattern may use {0} too.
        MessageFormat footer = Preferences.printUseFooter().getValue() ? new MessageFormat("{0}") : null;
        // FIT_WIDTH scales the table down when its columns are wider than the page.
        return SPVFrame.getInstance().recordView.table.getPrintable(JTable.PrintMode.FIT_WIDTH, header, footer);
    }

    static void print() {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(printable(), pageFormat(job));
        try {
            job.print();
        } catch (PrinterException e) {
            Logger.error(e.getMessage());
        }
    }
}
