package app.resources;

/**
 * Holds integer ids for string resources as public static int fields. Some names here also appear
 * in ResStringsAlt with different values, so the class name decides which string is meant.
 */
public abstract class ResString {
    public static int stringAppName = 0x7f10002f;

    public static int stringHome = 0x7f100039;

    public static int stringSettings = 0x7f10003f;

    public static int stringSearch = 0x7f100040;

    public static int stringSubmit = 0x7f100041;

    /**
     * Differs from both ResStringsAlt.stringCancel and labelCancel below; each of these fields has
     * its own value.
     */
    public static int stringCancelLabel = 0x7f100043;

    public static int stringDeleteLabel = 0x7f100044;

    public static int stringSaveLabel = 0x7f10004c;

    public static int stringEdit = 0x7f100056;

    public static int stringClose = 0x7f10005a;

    public static int stringOpen = 0x7f10005c;

    public static int stringNext = 0x7f10005d;

    public static int stringBack = 0x7f100062;

    public static int stringRetryLabel = 0x7f100066;

    /**
     * Not the same id as ResStringsAlt.stringLoading, so the two fields are not interchangeable.
     */
    public static int stringLoading = 0x7f10006c;

    public static int stringErrorLabel = 0x7f100070;

    public static int notificationText = 0x7f1001c0;
    public static int invalidMediaHeight = 0x7f100180;

    public static int invalidName = 0x7f100181;

    public static int addressRequired = 0x7f100182;
    public static int newPrinterTitle = 0x7f100140;

    public static int nameRequired = 0x7f100141;

    public static int addressError = 0x7f100142;

    public static int heightError = 0x7f100143;

    public static int permissionRationale = 0x7f100144;
    public static int titleAddPrinters = 0x7f100100;

    public static int msgSelectPrinter = 0x7f100101;

    public static int msgStreamFailed = 0x7f100102;

    public static int msgConfirmDelete = 0x7f100103;

    public static int labelDelete = 0x7f100104;

    public static int labelCancel = 0x7f100105;

    public static int titleWelcome = 0x7f100106;

    public static int msgWelcome = 0x7f100107;

    public static int labelWelcomeOk = 0x7f100108;
}
