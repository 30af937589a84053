/*
 * Holds public static int tables: eleven index fields counting 0 to 10 and eight int arrays.
 * Static initializers run in textual order, so the index fields are set before the static block
 * fills the arrays, all once, when the class is initialized.
 */
package res;

public abstract class Attrs {
    /**
     * Gets its 0 from the default field value, continuing the 0 to 10 run of the other index
     * fields.
     */
    public static int attrIndex0;
    public static int attrIndex1 = 1;
    public static int attrIndex2 = 2;
    public static int attrIndex3 = 3;
    public static int attrIndex4 = 4;
    public static int attrIndex5 = 5;
    public static int attrIndex6 = 6;
    public static int attrIndex7 = 7;
    public static int attrIndex8 = 8;
    public static int attrIndex9 = 9;
    public static int attrIndex10 = 10;
    public static int[] attrsGroupA;
    public static int[] attrsGroupB;
    public static int[] attrsGroupC;
    public static int[] attrsGroupD;
    public static int[] attrsGroupE;
    public static int[] attrsGroupF;
    public static int[] attrsGroupG;
    public static int[] attrsGroupH;

    static {
        // Lengths differ: attrsGroupF has 12 entries and attrsGroupH has 11, so every index field
        // is in bounds only for those two, while attrsGroupB and attrsGroupG, with 2 entries,
        // accept only attrIndex0 and attrIndex1.
        attrsGroupA = new int[]{16843173, 16843551, 2130968619};
        attrsGroupB = new int[]{2130968909, 2130969167};
        attrsGroupC = new int[]{16842931, 2130968915, 2130968916, 2130968917, 2130968961, 2130968971, 2130968972};
        attrsGroupD = new int[]{2130968849, 2130968850, 2130968851, 2130968852, 2130968853, 2130968854};
        attrsGroupE = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968847, 2130968855, 2130968856,
                2130968857, 2130969285};
        attrsGroupF = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        attrsGroupG = new int[]{16843173, 16844052};
        attrsGroupH = new int[]{16842948, 16842993, 2130968840, 2130968841, 2130968842, 2130968843, 2130968844, 2130968914,
                2130969115, 2130969154, 2130969160};
    }
}
