/*
 * Keeps one array resource id in a static int field.
 */
package app.resources;

public abstract class ResArray {
    /**
     * The field is not final, so callers read it at run time.
     */
    public static int mediaNames = 0x7f020000;
}
