/*
 * Drives a USB printer identified by a product and vendor id pair through Android's USB host API.
 * createStream finds the attached device and gets permission, asking the user and polling for
 * about ten seconds if needed. openInterface then claims a printer-class interface that has bulk
 * IN and OUT endpoints, and it registers a detach receiver. The returned UsbOutputStream writes
 * through the shared connection and OUT endpoint, so createStream must succeed before any write.
 * Closing the stream releases the interface and the connection, and closeStream (called directly
 * or on detach) unregisters the receiver.
 */
package app.printer

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Build
import app.printer.data.PrinterAttr
import util.Logger
import xp.print.printservice.App
import java.io.IOException
import java.io.OutputStream

class UsbPrinter(name: String, attr: PrinterAttr) : AbstractPrinter(name, attr) {
    private val logTag = "USBPrinter"
    /**
     * This is the largest piece handed to one bulkTransfer call; longer writes are split into
     * pieces of this size.
     */
    private val bufferSize = 4096
    /**
     * This is the action of the broadcast that the permission PendingIntent targets; createStream
     * polls hasPermission instead of listening for it.
     */
    private val permissionAction = "printer.USB_PERMISSION"

    private val usbManager = App.appContext.getSystemService(Context.USB_SERVICE) as UsbManager
    /**
     * Both ids stay -1 unless the address parses, so no attached device can match and createStream
     * returns null.
     */
    private var productId: Int = -1
    private var vendorId: Int = -1
    private var usbDevice: UsbDevice? = null
    private var usbInterface: UsbInterface? = null
    private var usbConnection: UsbDeviceConnection? = null
    private var inEndpoint: UsbEndpoint? = null
    private var outEndpoint: UsbEndpoint? = null

    init {
        // address is "productId&vendorId"
        val parts = attr.address.split("&")
        // For example, "1234&5678" sets productId 1234 and vendorId 5678. An address with no '&'
        // leaves both ids at -1, and a non-numeric part makes toInt throw NumberFormatException
        // from the constructor.
        if (parts.size > 1) {
            productId = parts[0].toInt()
            vendorId = parts[1].toInt()
        }
    }

    /**
     * This receiver is registered only after an interface is claimed, and it reacts only to a
     * device with this printer's ids, so unplugging other USB devices is ignored.
     */
    private val detachReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent?.action == UsbManager.ACTION_USB_DEVICE_DETACHED) {
                val device = intent
                    .getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                if (device != null && device.vendorId == vendorId && device.productId == productId) {
                    Logger.info(logTag, "Usb disconnect!")
                    closeStream()
                }

            }
        }
    }

    /**
     * Returns 0 once a printer-class interface is opened and claimed, otherwise -1. It needs
     * usbDevice to be set first, as createStream does. Within one interface the last bulk endpoint
     * of each direction wins, and the first interface that claims successfully ends the scan.
     */
    private fun openInterface(): Int {
        var ret = -1
        usbInterface = null
        inEndpoint = null
        outEndpoint = null
        for (i in 0 until usbDevice!!.interfaceCount) {
            val usbInterface = usbDevice!!.getInterface(i)
            if (usbInterface.interfaceClass == UsbConstants.USB_CLASS_PRINTER) {
                for (j in 0 until usbInterface.endpointCount) {
                    val endpoint = usbInterface.getEndpoint(j)
                    if (endpoint.type == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        if (endpoint.direction == UsbConstants.USB_DIR_IN) {
                            inEndpoint = endpoint
                        } else if (endpoint.direction == UsbConstants.USB_DIR_OUT) {
                            outEndpoint = endpoint
                        }
                    }
                }
                // Both directions are required even though writes use only the OUT endpoint, so an
                // interface lacking either one is skipped.
                if (inEndpoint != null && outEndpoint != null) {
                    this.usbInterface = usbInterface
                    usbConnection = usbManager.openDevice(usbDevice)
                    // Passing true forces any kernel driver off the interface so that it can be
                    // claimed.
                    if (usbConnection != null && usbConnection!!.claimInterface(usbInterface, true)) {
                        // Android 13 added the overload that takes flags; RECEIVER_NOT_EXPORTED
                        // stops other apps from sending to this receiver.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            App.appContext
                                .registerReceiver(
                                    detachReceiver,
                                    IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED),
                                    Context.RECEIVER_NOT_EXPORTED
                                )
                        } else {
                            App.appContext
                                .registerReceiver(
                                    detachReceiver,
                                    IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED)
                                )
                        }
                        Logger.info(logTag, "open usbDevice success!$usbInterface")
                        ret = 0
                        break
                    }
                    // On failure the connection is closed, the interface and endpoints are reset
                    // and the scan moves on to the next printer-class interface.
                    Logger.error(logTag, "openDevice fail!")
                    usbConnection?.close()
                    usbConnection = null
                    this.usbInterface = null
                    inEndpoint = null
                    outEndpoint = null
                } else {
                    this.usbInterface = null
                    inEndpoint = null
                    outEndpoint = null
                }

            }
        }
        Logger.info(logTag, "getUsbIO return : $ret")
        return ret

    }

    override fun startPrinter() {
    }

    override fun stopPrinter() {
    }


    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException. Ignoring
     * that error lets closeStream run more than once or after a failed open.
     */
    override fun closeStream() {
        super.closeStream()
        try {
            App.appContext.unregisterReceiver(detachReceiver);
        } catch (_: Exception) {
        }
    }

    override fun isConnected(): Boolean {
        return true
    }

    /**
     * Returns null when the device is absent, the interface cannot be claimed, or permission is
     * not granted in time. Only the first device whose ids match is used, and the calling thread
     * may block for about ten seconds.
     */
    override fun createStream(): OutputStream? {
//        check usb device
        usbDevice = null
        for (device in usbManager.deviceList.values) {
            if (device.vendorId == vendorId && device.productId == productId) {
                usbDevice = device
                break
            }
        }
        if (usbDevice == null) {
            Logger.error(logTag, "no usb device $productId&$vendorId found!")
            return null
        }
        if (usbManager.hasPermission(usbDevice)) {
            if (openInterface() == 0) {
                return UsbOutputStream()
            } else {
                return null
            }
        }
//        request permission
        val permissionIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val intent = Intent(permissionAction).setPackage(App.appContext.packageName)

            PendingIntent.getBroadcast(App.appContext, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        } else {
            val intent = Intent(permissionAction).setPackage(App.appContext.packageName)
            PendingIntent.getBroadcast(App.appContext, 0, intent, 0)
        }
        usbManager.requestPermission(usbDevice, permissionIntent)

        // wait up to 10 seconds for the user to grant permission
        for (i in 10 downTo 1) {
            Thread.sleep(1000)
            if (usbManager.hasPermission(usbDevice) && openInterface() == 0) {
                return UsbOutputStream()
            }
        }
        return null
    }


    inner class UsbOutputStream() : OutputStream() {
        override fun write(b: ByteArray, off: Int, len: Int) {
            // The off + len < 0 test catches Int overflow: off 10 with len Int.MAX_VALUE wraps
            // negative and would otherwise pass the size check.
            if (off < 0 || off > b.size || len < 0 || off + len > b.size || off + len < 0) {
                throw IndexOutOfBoundsException()
            }
            if (len == 0) {
                return
            }
            var written = 0
            var length = len
            // The loop advances by the count that bulkTransfer reports, not by the requested size.
            // For len 10000 with full transfers the pieces are 4096, 4096 and 1808 bytes, each
            // with a 3000 ms timeout.
            while (length > 0) {
                val size =
                    if (length >= bufferSize) bufferSize else length
                val usbCode = usbConnection?.bulkTransfer(
                    outEndpoint,
                    b,
                    written + off,
                    size,
                    3000
                ) ?: -1
                Logger.info(logTag, "usb printer write : $usbCode")
                // A negative result, or a missing connection mapped to -1, aborts the write even
                // if earlier pieces were already sent.
                if (usbCode < 0) {
                    throw IOException("usb write error")
                }
                written += usbCode
                length -= usbCode
            }
        }

        /**
         * Sends one byte per bulk transfer. With no connection it returns silently, while the
         * array overload throws.
         */
        override fun write(b: Int) {
            if (usbConnection == null) {
                return
            }
            val buffer = byteArrayOf(b.toByte())
            val usbCode = usbConnection?.bulkTransfer(
                outEndpoint,
                buffer,
                1,
                3000
            ) ?: -1
            if (usbCode < 0) {
                throw IOException("usb write error")
            }
        }

        /**
         * Nulling usbConnection makes a second close do nothing; the detach receiver stays
         * registered until closeStream runs.
         */
        override fun close() {
            if (usbConnection != null) {
                if (usbInterface != null) {
                    usbConnection?.releaseInterface(usbInterface)
                }
                usbConnection?.close()
                usbConnection = null
            }
        }

    }


}
