package app.resources;

/**
 * Holds integer ids for two XML resources as public static int fields.
 */
public abstract class ResXml {
    public static int xmlConfig = 0x7f130001;

    public static int printerConfig = 0x7f130010;
}
