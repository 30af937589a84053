package xp.print.printservice.service;

import printer.SchedulerHolder;

import printer.discovery.EscDiscoverySession;

import T0.i_2;
import T0.p_2;

import android.printservice.PrintJob;
import android.printservice.PrintService;
import android.printservice.PrinterDiscoverySession;

import k1.d_2;

import util.Logger;

/**
 * Android print service that hands printer discovery and job handling to one SchedulerHolder held
 * by this service instance.
 */
public final class EscPrintService extends PrintService {

    private final String tag;
    private final SchedulerHolder printerManager;   // this is not static , thus is not shared between instances

    @Override   // android.printservice.PrintService
    protected PrinterDiscoverySession onCreatePrinterDiscoverySession() {
        Logger.log(this.tag, "onCreatePrinterDiscoverySession");
        return new EscDiscoverySession(this, this.printerManager);
    }

    @Override   // android.printservice.PrintService
    protected  void onPrintJobQueued(PrintJob printJob) {
        i_2.f(printJob, "printJob");
        Logger.log(this.tag, "onPrintJobQueued:" + printJob + "," + printJob.getInfo());
        // A false return is taken to mean the target printer is gone, so the job is failed at once
        // with that message.
        if (!this.printerManager.queuePrintJob(printJob)) {
            Logger.log(this.tag, "printer has been removed!");
            printJob.fail("printer has been removed!");
        }
    }

    @Override   // android.printservice.PrintService
    protected void onRequestCancelPrintJob(PrintJob printJob) {
        i_2.f(printJob, "printJob");
        Logger.log(this.tag, "onRequestCancelPrintJob:" + printJob);
        this.printerManager.cancelPrintJob(printJob);
    }

    public EscPrintService() {
        super();
        this.tag = "EscPrintService";

        S0.a_2 parameters = m1.b_2.a();
        // The holder is looked up once here, with an empty name and no qualifier; every discovery
        // session and job of this instance then uses that same holder.
        SchedulerHolder printerManager = (SchedulerHolder) f1.a_2.a(this).a().m(new d_2(
                        "",
                        p_2.a(SchedulerHolder.class),
                        null,
                        parameters));
        this.printerManager = printerManager;
    }
}
