/*
 * Holds integer ids for nine layout resources as public static int fields.
 */
package app.resources;

public abstract class ResLayout {
    public static int layoutMain = 0x7f03000c;

    public static int activityWeb = 0x7f030040;

    public static int activityPrinterConfig = 0x7f030041;
    public static int activityNewPrinter = 0x7f030030;

    public static int bluetoothPrinterFragment = 0x7f030031;

    public static int usbPrinterFragment = 0x7f030032;

    public static int deviceItem = 0x7f030033;
    public static int layoutAddPrinters = 0x7f030020;

    public static int layoutItemPrinter = 0x7f030021;
}
