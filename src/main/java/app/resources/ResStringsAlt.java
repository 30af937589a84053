package app.resources;

/**
 * Holds integer ids for a second set of string resources as public static int fields. Names such
 * as stringLoading also exist in ResString with different values.
 */
public abstract class ResStringsAlt {
    public static int stringTitle = 0x7f0d001c;

    public static int stringSubtitle = 0x7f0d001d;

    public static int stringHint = 0x7f0d001e;

    public static int stringError = 0x7f0d001f;

    public static int stringSuccess = 0x7f0d0020;

    public static int stringCancel = 0x7f0d0021;

    public static int stringSave = 0x7f0d0031;

    public static int stringDelete = 0x7f0d0032;

    public static int stringLoading = 0x7f0d0034;

    public static int stringEmpty = 0x7f0d0035;

    public static int stringRetry = 0x7f0d0036;

    public static int stringDone = 0x7f0d0037;
}
