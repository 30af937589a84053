package app.resources;

/**
 * Holds integer ids for two mipmap resources as public static int fields.
 */
public abstract class ResMipmap {
    public static int mipmapLauncher = 0x7f0f0000;

    public static int icon = 0x7f0f0010;
}
