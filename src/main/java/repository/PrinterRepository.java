/*
 * Looks printers up in the manager by name and saves rows through the DAO. Lookups read the
 * manager's current list, so a printer just saved is found only after the manager has handled the
 * new rows on the main thread.
 */
package repository;

import app.printer.AbstractPrinter;
import app.printer.PrinterManager;
import app.printer.data.PrinterAttr;
import app.printer.data.PrinterAttrDao;

import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The printer form's view of the saved printers.
 */
public final class PrinterRepository {
    private final PrinterManager manager;
    private final PrinterAttrDao dao;

    public PrinterRepository(PrinterManager manager, PrinterAttrDao dao) {
        this.manager = manager;
        this.dao = dao;
    }

    public final AbstractPrinter getPrinter(String name) {
        return this.manager.getPrinter(name);
    }

    public final boolean hasPrinter(String name) {
        return getPrinter(name) != null;
    }

    /**
     * Inserts or replaces the row off the main thread; the manager then reports the change.
     */
    public final void save(PrinterAttr attr) {
        // The write runs on the io scheduler, so the call returns before it happens and nothing
        // waits on it.
        this.dao.insertPrinterAttr(attr).subscribeOn(Schedulers.io()).subscribe();
    }
}
