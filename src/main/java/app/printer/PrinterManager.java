/*
 * Keeps the list of printers in step with the printer table and sends work to them by name. The
 * constructor subscribes to the DAO's row list, which is read on an io thread and handed to
 * onRowsChanged on the main thread. onRowsChanged compares each row with the text stored for its
 * name, then adds, rebuilds or drops printers before telling the listeners. The printers list is
 * locked on itself for every change and read only through copies, so lookups from other threads
 * see a whole list. Print jobs and raw bytes go to the printer whose name matches, and are dropped
 * when none does.
 */
package app.printer;

import android.printservice.PrintJob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.printer.data.PrinterAttr;
import app.printer.data.PrinterAttrDao;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import util.Logger;

/**
 * The printer manager: one printer per saved PrinterAttr row, named by the printer name. Listeners
 * hear on the main thread what each change of the table added, removed or updated.
 */
public final class PrinterManager {
    /**
     * Holds the scheduler that renders print jobs.
     */
    public static final Holder INSTANCE = new Holder();
    private final String tag = "PrinterManager";
    /**
     * Guarded by its own monitor: the main thread changes it, and any thread may read a copy
     * through getAllPrinters.
     */
    private final List<AbstractPrinter> printers = new ArrayList<>();
    // the row each printer was made from, to tell an updated row from an unchanged one
    private final Map<String, String> rows = new HashMap<>();
    /**
     * Copy-on-write, so a listener can add or remove listeners while it is being notified without
     * upsetting the loop that calls it.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public interface Listener {
        void onPrinterAdded(AbstractPrinter printer);

        void onPrinterRemoved(AbstractPrinter printer);

        void onPrinterUpdated(AbstractPrinter printer);
    }

    public static final class Holder {
        /**
         * Schedulers.single() is one shared worker thread, so the renders given to it run one
         * after another, in order.
         */
        private final Scheduler scheduler = Schedulers.single();

        private Holder() {
        }

        public final Scheduler getScheduler() {
            return this.scheduler;
        }
    }

    public PrinterManager(PrinterAttrDao dao) {
        // Results are observed on the main thread, so onRowsChanged and every listener call run
        // there.
        dao.getAllPrinterAttrs().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRowsChanged, e -> Logger.error(this.tag, "load printers fail, " + e));
    }

    private AbstractPrinter createPrinter(PrinterAttr attr) {
        // Type 0 makes a Bluetooth printer, 1 a network one and 2 a USB one. Any other type gives
        // null, and onRowsChanged then skips the row without storing it.
        switch (attr.getType()) {
            case 0:
                return new BluetoothPrinter(attr.getName(), attr);
            case 1:
                return new NetworkPrinter(attr.getName(), attr);
            case 2:
                return new UsbPrinter(attr.getName(), attr);
            default:
                return null;
        }
    }

    /**
     * Example: the printers are a and b, and the new list holds a (unchanged) and c. Then a is
     * left alone, c is added, and b, missing from the names, is removed in the last pass.
     */
    private void onRowsChanged(List<PrinterAttr> attrs) {
        // names collects every row's name, including skipped ones, so the removal pass keeps the
        // printers of those rows.
        Set<String> names = new HashSet<>();
        for (PrinterAttr attr : attrs) {
            names.add(attr.getName());
            AbstractPrinter old = getPrinter(attr.getName());
            // A row whose toString equals the one stored when its printer was made counts as
            // unchanged and keeps that printer.
            if (old != null && attr.toString().equals(this.rows.get(attr.getName()))) {
                continue;
            }
            AbstractPrinter printer = createPrinter(attr);
            if (printer == null) {
                continue;
            }
            // The row is stored only once a printer exists, so a row of unknown type is compared
            // afresh next time.
            this.rows.put(attr.getName(), attr.toString());
            if (old == null) {
                synchronized (this.printers) {
                    this.printers.add(printer);
                }
                for (Listener listener : this.listeners) {
                    listener.onPrinterAdded(printer);
                }
            } else {
                // The old printer is disconnected before the new one takes its slot, so the
                // rebuilt printer starts from the new row's values.
                old.disconnect();
                synchronized (this.printers) {
                    // Setting the new printer at the old index keeps the printer's place in the
                    // list.
                    this.printers.set(this.printers.indexOf(old), printer);
                }
                for (Listener listener : this.listeners) {
                    listener.onPrinterUpdated(printer);
                }
            }
        }
        // Walks a copy, because printers is changed inside the loop.
        for (AbstractPrinter printer : getAllPrinters()) {
            if (!names.contains(printer.getName())) {
                synchronized (this.printers) {
                    this.printers.remove(printer);
                }
                // The stored row goes too, so a later row of that name is treated as new and
                // announced as added.
                this.rows.remove(printer.getName());
                printer.disconnect();
                for (Listener listener : this.listeners) {
                    listener.onPrinterRemoved(printer);
                }
            }
        }
    }

    public final void addListener(Listener listener) {
        this.listeners.add(listener);
    }

    public final void removeListener(Listener listener) {
        this.listeners.remove(listener);
    }

    public final List<AbstractPrinter> getAllPrinters() {
        // The copy is taken under the lock, so callers can iterate it while the main thread
        // changes the list.
        synchronized (this.printers) {
            return new ArrayList<>(this.printers);
        }
    }

    public final AbstractPrinter getPrinter(String name) {
        // A linear search over a copy; the first printer with that name wins.
        for (AbstractPrinter printer : getAllPrinters()) {
            if (printer.getName().equals(name)) {
                return printer;
            }
        }
        return null;
    }

    /**
     * Returns false when no printer has the job's printer id (its local id is the printer name).
     */
    public final boolean queuePrintJob(PrintJob job) {
        AbstractPrinter printer = getPrinter(job.getInfo().getPrinterId().getLocalId());
        if (printer == null) {
            return false;
        }
        printer.enqueuePrintJob(job);
        return true;
    }

    /**
     * Does nothing when no printer has the job's printer name.
     */
    public final void cancelPrintJob(PrintJob job) {
        AbstractPrinter printer = getPrinter(job.getInfo().getPrinterId().getLocalId());
        if (printer != null) {
            printer.markJobDone(job);
        }
    }

    /**
     * Bytes for an unknown name are dropped without notice.
     */
    public final void sendBytes(byte[] bytes, String printerName) {
        AbstractPrinter printer = getPrinter(printerName);
        if (printer != null) {
            printer.enqueueBytes(bytes);
        }
    }
}
