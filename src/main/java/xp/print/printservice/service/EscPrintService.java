/*
 * Connects the Android print framework to a PrinterManager that Koin supplies when the service is
 * constructed. Discovery sessions, queued jobs and cancel requests all go to that same manager. A
 * queued job that the manager refuses is failed at once, so the framework does not keep it
 * waiting.
 */
package xp.print.printservice.service;

import app.printer.PrinterManager;

import printer.discovery.EscDiscoverySession;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import android.printservice.PrintJob;
import android.printservice.PrintService;
import android.printservice.PrinterDiscoverySession;

import org.koin.android.ext.android.ComponentCallbackExtKt;

import util.Logger;

/**
 * Android print service that hands printer discovery and job handling to one PrinterManager held
 * by this service instance.
 */
public final class EscPrintService extends PrintService {

    private final String tag;
    private final PrinterManager printerManager;   // this is not static , thus is not shared between instances

    @Override   // android.printservice.PrintService
    protected PrinterDiscoverySession onCreatePrinterDiscoverySession() {
        Logger.info(this.tag, "onCreatePrinterDiscoverySession");
        // The framework may ask for a new session at any time. Each session is given this
        // service's manager rather than a manager of its own.
        return new EscDiscoverySession(this, this.printerManager);
    }

    @Override   // android.printservice.PrintService
    protected  void onPrintJobQueued(PrintJob printJob) {
        Intrinsics.checkNotNullParameter(printJob, "printJob");
        Logger.info(this.tag, "onPrintJobQueued:" + printJob + "," + printJob.getInfo());
        // A false result from queuePrintJob is taken to mean the target printer is gone, and the
        // job is failed with that message instead of staying queued.
        if (!this.printerManager.queuePrintJob(printJob)) {
            Logger.info(this.tag, "printer has been removed!");
            printJob.fail("printer has been removed!");
        }
    }

    @Override   // android.printservice.PrintService
    protected void onRequestCancelPrintJob(PrintJob printJob) {
        Intrinsics.checkNotNullParameter(printJob, "printJob");
        Logger.info(this.tag, "onRequestCancelPrintJob:" + printJob);
        this.printerManager.cancelPrintJob(printJob);
    }

    public EscPrintService() {
        super();
        this.tag = "EscPrintService";

        // The manager is resolved in the constructor, so Koin must already be started when Android
        // creates the service. A null qualifier and null parameters request the unqualified
        // PrinterManager definition.
        this.printerManager = (PrinterManager) ComponentCallbackExtKt.getKoin(this).get(
                        Reflection.getOrCreateKotlinClass(PrinterManager.class),
                        null,
                        null);
    }
}
