// Stand-in for a printer: these machines have none, so print jobs go to a
// PostScript file named by System property printer.file (default printed.ps).
package stubs;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;

public class FilePrintServiceLookup extends PrintServiceLookup {
    private PrintService service;

    private synchronized PrintService service() {
        if (service == null) {
            StreamPrintServiceFactory[] f = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                    DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript");
            if (f.length == 0) return null;
            try {
                service = f[0].getPrintService(
                        new FileOutputStream(System.getProperty("printer.file", "printed.ps")));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return service;
    }

    @Override
    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
        PrintService s = service();
        // The attributes argument is ignored, so the one service is offered whatever attributes
        // are asked for, unlike the PrintServiceLookup contract, which returns only services
        // supporting them.
        return s != null && (flavor == null || s.isDocFlavorSupported(flavor))
                ? new PrintService[] {s} : new PrintService[0];
    }

    @Override
    public PrintService[] getPrintServices() {
        PrintService s = service();
        return s == null ? new PrintService[0] : new PrintService[] {s};
    }

    @Override
    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
        return new MultiDocPrintService[0];
    }

    @Override
    public PrintService getDefaultPrintService() {
        return service();
    }
}
