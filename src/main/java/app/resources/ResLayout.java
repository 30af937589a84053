package app.resources;

public abstract class ResLayout {
    /**
     * The field is not final, so callers read it at run time rather than getting an inlined copy.
     */
    public static int layoutMain = 0x7f03000c;

    public static int layoutAddPrinters = 0x7f030020;

    public static int layoutItemPrinter = 0x7f030021;
}
