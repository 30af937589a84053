package app.resources;

/**
 * Holds integer ids for two drawable resources as public static int fields.
 */
public abstract class ResDrawable {
    public static int drawableIcon = 0x7f08007d;

    public static int navigationIcon = 0x7f080120;
}
