/*
 * Lists the manager's printers and deletes a saved row by printer name. The list is a copy taken
 * at the call, and removal only changes the table; the printer leaves the list once the manager
 * has taken in the new rows.
 */
package registry;

import java.util.List;

import app.printer.AbstractPrinter;
import app.printer.PrinterManager;
import app.printer.data.PrinterAttrDao;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The printer list screen's view of the printer manager.
 */
public final class PrinterRegistry {
    private final PrinterManager manager;
    private final PrinterAttrDao dao;

    public PrinterRegistry(PrinterManager manager, PrinterAttrDao dao) {
        this.manager = manager;
        this.dao = dao;
    }

    public final PrinterManager getManager() {
        return this.manager;
    }

    public final List<AbstractPrinter> getPrinters() {
        return this.manager.getAllPrinters();
    }

    /**
     * Deletes the row off the main thread; the manager then reports the printer as removed.
     */
    public final void removePrinter(String name) {
        // The delete runs on the io scheduler, so the call returns before it happens and nothing
        // waits on it.
        Completable.fromCallable(() -> this.dao.deleteByPrinterName(name)).subscribeOn(Schedulers.io()).subscribe();
    }
}
