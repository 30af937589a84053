package app.resources;

/**
 * Holds integer ids for four menu resources as public static int fields.
 */
public abstract class ResMenu {
    public static int menuMain = 0x7f0e0000;

    public static int menuDrawer = 0x7f0e0001;

    public static int printerConfig = 0x7f0e0020;
    public static int formMenu = 0x7f0e0010;
}
