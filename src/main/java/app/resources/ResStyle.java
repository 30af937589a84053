package app.resources;

/**
 * Holds the integer id of one style resource as a public static int field.
 */
public abstract class ResStyle {
    public static int styleAppTheme = 0x7f11022a;
}
