/*
 * Holds three public static int fields with fixed starting values.
 */
package res;

public abstract class Dimens {
    public static int dimenSmall = 2131165318;
    public static int dimenMedium = 2131165319;
    public static int dimenLarge = 2131165320;
}
