/*
 * Publishes the printers held by PrinterManager to Android's print framework and keeps their
 * status current. Each PrinterAttr becomes a PrinterInfo whose id comes from the printer name, so
 * the same id is rebuilt for adding, updating, removing and validating a printer. The session
 * listens to PrinterManager from construction until onDestroy. State tracking polls a printer
 * every three seconds on an IO thread and applies status changes on the main thread. It keeps each
 * subscription in trackers until tracking stops or the session is destroyed.
 */
package printer.discovery

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.print.PrintAttributes
import android.print.PrinterCapabilitiesInfo
import android.print.PrinterId
import android.print.PrinterInfo
import android.printservice.PrinterDiscoverySession
import app.printer.AbstractPrinter
import app.printer.PrinterManager
import app.printer.data.PrinterAttr
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import util.Logger
import xp.print.printservice.service.EscPrintService
import xp.print.printservice.service.KeepLiveService
import java.util.concurrent.TimeUnit

class EscDiscoverySession(
    mService: EscPrintService,
    mPrinterManager: PrinterManager,
) : PrinterDiscoverySession(),
    PrinterManager.Listener {
    private val printerManager: PrinterManager = mPrinterManager
    /**
     * Holds one polling subscription per tracked printer. Each entry is removed and disposed when
     * tracking stops, and every entry is disposed in onDestroy.
     */
    private val trackers = HashMap<PrinterId, Disposable>()
    private val escService: EscPrintService
    private var lastIntent: Intent? = null
    private val logTag = "EscPrinterDiscovery"

    init {
        escService = mService
        printerManager.addListener(this)
    }


    // Convert to Print Service Data
    private fun createPrinterInfo(printerAttr: PrinterAttr): PrinterInfo? {
        // The printer name becomes the PrinterId's localId, which is the value later passed to
        // getPrinter.
        val id = escService.generatePrinterId(printerAttr.name)
        val deviceName = printerAttr.name
        val builder = PrinterInfo.Builder(id, deviceName, PrinterInfo.STATUS_IDLE)
        val capabilitiesBuilder = PrinterCapabilitiesInfo.Builder(id)
        // Five sizes are offered at 1, 1.5, 2, 2.5 and 3 times the base media. A scalingRatio of 1
        // to 5 marks the matching size as default, and any other value marks none. MediaSize is in
        // mils, so a 2000 x 3000 base gives 3000 x 4500 at 1:1.5, and toInt truncates fractions.
        val scalingRatio = printerAttr.scalingRatio
        capabilitiesBuilder.addMediaSize(
            PrintAttributes.MediaSize(
                printerAttr.mediaName + "1:1",
                printerAttr.mediaName + "1:1",
                printerAttr.mediaWidth,
                printerAttr.mediaHeight
            ),
            scalingRatio == 1
        )
        capabilitiesBuilder.addMediaSize(
            PrintAttributes.MediaSize(
                printerAttr.mediaName + "1:1.5",
                printerAttr.mediaName + "1:1.5",
                (printerAttr.mediaWidth * 1.5).toInt(),
                (printerAttr.mediaHeight * 1.5).toInt()
            ),
            scalingRatio == 2
        )
        capabilitiesBuilder.addMediaSize(
            PrintAttributes.MediaSize(
                printerAttr.mediaName + "1:2",
                printerAttr.mediaName + "1:2",
                printerAttr.mediaWidth * 2,
                printerAttr.mediaHeight * 2
            ),
            scalingRatio == 3
        )
        capabilitiesBuilder.addMediaSize(
            PrintAttributes.MediaSize(
                printerAttr.mediaName + "1:2.5",
                printerAttr.mediaName + "1:2.5",
                (printerAttr.mediaWidth * 2.5).toInt(),
                (printerAttr.mediaHeight * 2.5).toInt()
            ),
            scalingRatio == 4
        )
        capabilitiesBuilder.addMediaSize(
            PrintAttributes.MediaSize(
                printerAttr.mediaName + "1:3",
                printerAttr.mediaName + "1:3",
                printerAttr.mediaWidth * 3,
                printerAttr.mediaHeight * 3
            ), scalingRatio == 5
        )


        // There is a single resolution, which reuses mediaName as its id and label and has the
        // same dpi in both directions.
        capabilitiesBuilder.addResolution(
            PrintAttributes.Resolution(
                printerAttr.mediaName,
                printerAttr.mediaName,
                printerAttr.dpi,
                printerAttr.dpi
            ), true
        )
        capabilitiesBuilder.setMinMargins(PrintAttributes.Margins(0, 0, 0, 0))

        capabilitiesBuilder.setColorModes(
            PrintAttributes.COLOR_MODE_MONOCHROME, PrintAttributes.COLOR_MODE_MONOCHROME
        )

        builder.setCapabilities(capabilitiesBuilder.build())
        // Only the final PrinterInfo build is guarded; if it fails, the printer is left out and
        // the caller is not interrupted.
        try {
            Logger.info(logTag, "createPrinterInfo success")
            return builder.build()
        } catch (e: Exception) {
            System.err.println(e.toString())
            Logger.error(logTag, "createPrinterInfo fail")
            return null
        }

    }

    private fun isServiceRunning(context: Context, serviceName: String): Boolean {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // On Android 8 and later this returns only this app's own services, and at most 30 are
        // examined.
        val runningServices = activityManager.getRunningServices(30)

        if (runningServices.size <= 0) {
            return false
        }
        for (i in runningServices.indices) {
            val componentName = runningServices[i].service
            val className = componentName.className
            // This is a substring match, so any class whose name contains serviceName counts as
            // running.
            if (className.contains(serviceName)) {
                return true
            }
        }
        return false
    }

    /**
     * The PrinterInfo is rebuilt only to get its id; since ids come from the name, this id matches
     * the one added earlier.
     */
    override fun onPrinterRemoved(printer: AbstractPrinter) {
        val printerList = mutableListOf<PrinterId>()
        val pi = createPrinterInfo(printer.attributes)
        if (pi != null) {
            printerList.add(pi.id)
            removePrinters(printerList)
        }
    }

    override fun onPrinterAdded(printer: AbstractPrinter) {
        val printerList = mutableListOf<PrinterInfo>()
        val pi = createPrinterInfo(printer.attributes)
        if (pi != null) {
            printerList.add(pi)
            addPrinters(printerList)
        }
    }

    /**
     * addPrinters replaces an already reported printer that has the same id, so this refreshes its
     * info in place.
     */
    override fun onPrinterUpdated(printer: AbstractPrinter) {
        val printerList = mutableListOf<PrinterInfo>()
        val pi = createPrinterInfo(printer.attributes)
        if (pi != null) {
            printerList.add(pi)
            addPrinters(printerList)
        }
    }


    override fun onDestroy() {
        Logger.info(logTag, "onDestroy")
        printerManager.removeListener(this)
        for (disposable in trackers.values) {
            if (!disposable.isDisposed) {
                disposable.dispose()
            }

        }

    }

    /**
     * Reports every known printer at once; priorityList is not used.
     */
    override fun onStartPrinterDiscovery(priorityList: MutableList<PrinterId>) {
        Logger.info(logTag, "onStartPrinterDiscovery")
        val printers = printerManager.getAllPrinters()
        Logger.info(logTag, "getprinter:" + printers.size)
        val printerList = mutableListOf<PrinterInfo>()
        for (printer in printers) {
            val pi = createPrinterInfo(printer.attributes)
            if (pi != null) {
                printerList.add(pi)
            }

        }
        addPrinters(printerList)


    }

    override fun onStartPrinterStateTracking(printerId: PrinterId) {
        Logger.info(logTag, "onStartPrinterStateTracking")
        // info is the entry this session already reported. Tracking starts only if that entry
        // exists and the manager still knows the printer.
        val info = printers.firstOrNull { it.id == printerId }
        val printer = printerManager.getPrinter(printerId.localId)
        // From Android 8, a service started from a context that may be in the background has to go
        // through startForegroundService. It is started only when it is not already running.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val serviceName = KeepLiveService::class.java.simpleName
            if (!isServiceRunning(escService, serviceName)) {
                lastIntent = Intent(escService, KeepLiveService::class.java)
                escService.startForegroundService(lastIntent)
                Logger.info(logTag, "start service KeepLiveService")
            }
        }
        val tracker = if (info != null && printer != null) {
            printer.startPrinter()
            // interval first emits after three seconds. The first observeOn moves the
            // acquireStream check, which may block, onto the IO scheduler. The second observeOn
            // delivers results on the main thread, where the session's printer list is changed.
            Observable.interval(3, TimeUnit.SECONDS).observeOn(Schedulers.io()).map {
                // `and` is not short-circuiting, so isConnected is evaluated even when acquireStream
                // returned null. The result is true only if both succeed.
                return@map (printer.acquireStream() != null) and printer.isConnected()
            }.observeOn(AndroidSchedulers.mainThread()).subscribe({
                val oldInfo = printers.firstOrNull { it.id == printerId }
                val newStatus =
                    if (it) PrinterInfo.STATUS_IDLE
                    else PrinterInfo.STATUS_UNAVAILABLE
                // Only a change of status is pushed, so steady polling does not report the printer
                // again on each tick. The new entry is copied from the info captured when tracking
                // began, with only the status changed.
                if (oldInfo == null || newStatus != oldInfo.status!!) {
                    Logger.info(logTag, "tracking Printer state : $it")
                    val newPrinterInfoBuilder = (PrinterInfo.Builder(info))
                    newPrinterInfoBuilder.setStatus(newStatus)
                    addPrinters(listOf(newPrinterInfoBuilder.build()))
                }
            }, {
                // An error anywhere in the polling chain ends the subscription and asks the
                // printer to close.
                printer.scheduleClose()
            }, {
                printer.scheduleClose()
            })
        } else {
            null
        }
        if (tracker != null) {
            trackers[printerId] = tracker
        }

    }

    override fun onStopPrinterDiscovery() {
        Logger.error(logTag, "onStopPrinterDiscovery")

    }

    /**
     * The subscription is disposed first so that no more polls run while the printer is stopped
     * and closed. For a printer the manager no longer knows, only the subscription is disposed.
     */
    override fun onStopPrinterStateTracking(printerId: PrinterId) {
        Logger.info(logTag, "onStopPrinterStateTracking")
        val printer = printerManager.getPrinter(printerId.localId)

        val oldDisposable = trackers.remove(printerId)
        if (oldDisposable != null && !oldDisposable.isDisposed) {
            oldDisposable.dispose()
        }
        printer?.stopPrinter()
        printer?.scheduleClose()
    }

    /**
     * Ids the manager no longer knows are removed; known ones are added again with fresh info,
     * which replaces their old entries.
     */
    override fun onValidatePrinters(printerIds: MutableList<PrinterId>) {
        Logger.info(logTag, "onValidatePrinters : " + printerIds.size)
        for (printerId in printerIds) {
            Logger.info(logTag, printerId.toString())
            val printer = printerManager.getPrinter(printerId.localId)
            if (printer == null) {
                removePrinters(listOf(printerId))
            } else {
                addPrinters(listOfNotNull(createPrinterInfo(printer.attributes)))
            }

        }
    }

}
