/*
 * Holds integer arrays of attribute identifiers and integer positions into those arrays, all as
 * public static fields of a class that is never instantiated. A caller gets an identifier by
 * taking one of the arrays and subscripting it with an index field. Nothing here computes or
 * checks a value. No field records which array an index belongs to, so pairing each index with the
 * right array is left to the code that reads them. No field is final, so any code can reassign
 * these values or overwrite array entries in place, and every later reader sees the change.
 */
package app.resources2;

/**
 * Styleable attribute arrays and the indices of single attributes within them.
 */
public abstract class StyleableIds {

    /**
     * Static but not final, so this is not a compile-time constant: each use reads the field at
     * run time, it cannot serve as a case label in a switch, and one assignment anywhere changes
     * the value for all readers. The same holds for every index and array field in this class.
     */
    public static int INDEX_1 = 8;
    /**
     * At 68 this index only fits an array of at least 69 entries. Only ATTRS_14, ATTRS_18 and
     * ATTRS_21 are that long, so subscripting any other array here with it throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int INDEX_2 = 68;
    public static int INDEX_3 = 32;
    public static int INDEX_4 = 58;
    public static int INDEX_5 = 13;
    public static int INDEX_6 = 15;
    public static int INDEX_7 = 69;
    public static int INDEX_8 = 33;
    public static int INDEX_9 = 59;
    public static int INDEX_10 = 16;
    public static int INDEX_11 = 70;
    public static int INDEX_12 = 34;
    /**
     * Zero selects the first entry. Every array in this class has at least one entry, so an index
     * of 0 never throws, but it still reads a different identifier from each array: 2130968634
     * from ATTRS_1 and 16842931 from ATTRS_2.
     */
    public static int INDEX_13 = 0;
    public static int INDEX_14 = 60;
    public static int INDEX_15 = 17;
    public static int INDEX_16 = 71;
    public static int INDEX_17 = 35;
    public static int INDEX_18 = 1;
    /**
     * An index of 65 needs at least 66 entries. Only ATTRS_14, ATTRS_18, ATTRS_21 and ATTRS_36
     * qualify; for ATTRS_36, which holds exactly 66, it is the last valid position.
     */
    public static int INDEX_19 = 65;
    /**
     * Several index fields share a value, here another 0. That is allowed because an index is a
     * position inside one particular array, not a key that has to be unique across the class.
     */
    public static int INDEX_20 = 0;
    public static int INDEX_21 = 18;
    public static int INDEX_22 = 72;
    public static int INDEX_23 = 36;
    public static int INDEX_24 = 2;
    public static int INDEX_25 = 1;
    public static int INDEX_26 = 19;
    public static int INDEX_27 = 73;
    public static int INDEX_28 = 37;
    public static int INDEX_29 = 3;
    public static int INDEX_30 = 2;
    public static int INDEX_31 = 20;
    public static int INDEX_32 = 74;
    public static int INDEX_33 = 38;
    public static int INDEX_34 = 6;
    public static int INDEX_35 = 3;
    public static int INDEX_36 = 21;
    public static int INDEX_37 = 75;
    public static int INDEX_38 = 39;
    public static int INDEX_39 = 7;
    public static int INDEX_40 = 4;
    public static int INDEX_41 = 22;
    public static int INDEX_42 = 76;
    public static int INDEX_43 = 40;
    public static int INDEX_44 = 8;
    public static int INDEX_45 = 23;
    public static int INDEX_46 = 77;
    public static int INDEX_47 = 41;
    public static int INDEX_48 = 9;
    public static int INDEX_49 = 24;
    public static int INDEX_50 = 78;
    public static int INDEX_51 = 42;
    public static int INDEX_52 = 10;
    public static int INDEX_53 = 25;
    public static int INDEX_54 = 79;
    public static int INDEX_55 = 43;
    public static int INDEX_56 = 11;
    public static int INDEX_57 = 26;
    public static int INDEX_58 = 80;
    public static int INDEX_59 = 44;
    public static int INDEX_60 = 12;
    /**
     * Every initializer in this class is a plain literal that refers to no other field. The order
     * of these declarations therefore has no effect on any value, and fields can be moved or
     * regrouped without changing what they hold.
     */
    public static int INDEX_61 = 0;
    public static int INDEX_62 = 27;
    public static int INDEX_63 = 81;
    public static int INDEX_64 = 45;
    public static int INDEX_65 = 13;
    public static int INDEX_66 = 1;
    public static int INDEX_67 = 28;
    public static int INDEX_68 = 82;
    public static int INDEX_69 = 46;
    public static int INDEX_70 = 14;
    public static int INDEX_71 = 2;
    public static int INDEX_72 = 29;
    public static int INDEX_73 = 83;
    public static int INDEX_74 = 47;
    public static int INDEX_75 = 15;
    public static int INDEX_76 = 3;
    public static int INDEX_77 = 30;
    public static int INDEX_78 = 84;
    public static int INDEX_79 = 48;
    public static int INDEX_80 = 16;
    public static int INDEX_81 = 4;
    public static int INDEX_82 = 31;
    /**
     * 86, together with 87 and 88 below, is among the largest indices here. 88 is the last valid
     * position of ATTRS_18 and ATTRS_21, which hold 89 entries each, so these three fit those
     * arrays and ATTRS_14 but no other.
     */
    public static int INDEX_83 = 86;
    public static int INDEX_84 = 49;
    public static int INDEX_85 = 17;
    public static int INDEX_86 = 32;
    public static int INDEX_87 = 87;
    public static int INDEX_88 = 50;
    public static int INDEX_89 = 18;
    public static int INDEX_90 = 33;
    public static int INDEX_91 = 88;
    public static int INDEX_92 = 51;
    public static int INDEX_93 = 19;
    public static int INDEX_94 = 34;
    public static int INDEX_95 = 52;
    public static int INDEX_96 = 23;
    public static int INDEX_97 = 37;
    public static int INDEX_98 = 0;
    public static int INDEX_99 = 53;
    public static int INDEX_100 = 24;
    public static int INDEX_101 = 38;
    public static int INDEX_102 = 1;
    public static int INDEX_103 = 54;
    public static int INDEX_104 = 25;
    public static int INDEX_105 = 39;
    public static int INDEX_106 = 2;
    public static int INDEX_107 = 55;
    public static int INDEX_108 = 26;
    public static int INDEX_109 = 40;
    public static int INDEX_110 = 3;
    public static int INDEX_111 = 56;
    public static int INDEX_112 = 27;
    public static int INDEX_113 = 41;
    public static int INDEX_114 = 4;
    public static int INDEX_115 = 57;
    public static int INDEX_116 = 28;
    /**
     * This field is declared in the middle of the list, but that has no effect: like every field
     * here, it gets its literal value when the class is initialized, whatever its place.
     */
    public static int INDEX_228 = 0;
    public static int INDEX_117 = 42;
    public static int INDEX_118 = 5;
    public static int INDEX_119 = 58;
    public static int INDEX_120 = 29;
    public static int INDEX_121 = 1;
    public static int INDEX_122 = 43;
    public static int INDEX_123 = 6;
    public static int INDEX_124 = 59;
    public static int INDEX_125 = 30;
    public static int INDEX_126 = 2;
    public static int INDEX_127 = 44;
    public static int INDEX_128 = 8;
    public static int INDEX_129 = 60;
    public static int INDEX_130 = 31;
    public static int INDEX_131 = 45;
    public static int INDEX_132 = 9;
    public static int INDEX_133 = 32;
    public static int INDEX_134 = 46;
    public static int INDEX_135 = 10;
    public static int INDEX_136 = 33;
    public static int INDEX_137 = 47;
    public static int INDEX_138 = 11;
    public static int INDEX_139 = 34;
    public static int INDEX_140 = 48;
    public static int INDEX_141 = 12;
    public static int INDEX_142 = 35;
    public static int INDEX_143 = 49;
    public static int INDEX_144 = 13;
    public static int INDEX_145 = 36;
    /**
     * Runs of small values such as 0, 1, 2 recur throughout this block, each run climbing by one.
     * Only the value of each field matters to a reader, not which run it appears in.
     */
    public static int INDEX_146 = 0;
    public static int INDEX_147 = 50;
    public static int INDEX_148 = 14;
    public static int INDEX_149 = 0;
    public static int INDEX_150 = 37;
    public static int INDEX_151 = 1;
    public static int INDEX_152 = 51;
    public static int INDEX_153 = 15;
    public static int INDEX_154 = 1;
    public static int INDEX_155 = 38;
    public static int INDEX_156 = 52;
    public static int INDEX_157 = 16;
    public static int INDEX_158 = 2;
    public static int INDEX_159 = 39;
    public static int INDEX_160 = 53;
    public static int INDEX_161 = 17;
    public static int INDEX_162 = 3;
    public static int INDEX_163 = 40;
    public static int INDEX_164 = 54;
    public static int INDEX_165 = 18;
    public static int INDEX_166 = 4;
    public static int INDEX_167 = 44;
    public static int INDEX_168 = 55;
    public static int INDEX_169 = 19;
    public static int INDEX_170 = 5;
    public static int INDEX_171 = 45;
    public static int INDEX_172 = 56;
    public static int INDEX_173 = 20;
    public static int INDEX_174 = 6;
    public static int INDEX_175 = 46;
    public static int INDEX_176 = 57;
    public static int INDEX_177 = 21;
    public static int INDEX_178 = 7;
    public static int INDEX_179 = 47;
    public static int INDEX_180 = 58;
    public static int INDEX_181 = 22;
    public static int INDEX_182 = 48;
    public static int INDEX_183 = 0;
    public static int INDEX_184 = 59;
    public static int INDEX_185 = 23;
    public static int INDEX_186 = 49;
    public static int INDEX_187 = 4;
    public static int INDEX_188 = 0;
    public static int INDEX_189 = 60;
    public static int INDEX_190 = 24;
    public static int INDEX_191 = 50;
    public static int INDEX_192 = 5;
    public static int INDEX_193 = 1;
    public static int INDEX_194 = 61;
    public static int INDEX_195 = 25;
    public static int INDEX_196 = 51;
    public static int INDEX_197 = 6;
    public static int INDEX_198 = 2;
    public static int INDEX_199 = 62;
    public static int INDEX_200 = 26;
    public static int INDEX_201 = 52;
    public static int INDEX_202 = 7;
    public static int INDEX_203 = 3;
    public static int INDEX_204 = 63;
    public static int INDEX_205 = 27;
    public static int INDEX_206 = 53;
    public static int INDEX_207 = 8;
    public static int INDEX_208 = 4;
    public static int INDEX_209 = 64;
    public static int INDEX_210 = 28;
    public static int INDEX_211 = 54;
    public static int INDEX_212 = 9;
    public static int INDEX_213 = 5;
    public static int INDEX_214 = 65;
    public static int INDEX_215 = 29;
    public static int INDEX_216 = 55;
    public static int INDEX_217 = 10;
    public static int INDEX_218 = 6;
    public static int INDEX_219 = 66;
    public static int INDEX_220 = 30;
    public static int INDEX_221 = 56;
    public static int INDEX_222 = 11;
    public static int INDEX_223 = 7;
    public static int INDEX_224 = 67;
    public static int INDEX_225 = 31;
    public static int INDEX_226 = 57;
    /**
     * The last index field. Its value of 12 needs an array of at least 13 entries, which rules
     * out, for example, ATTRS_4 with 6 entries and ATTRS_69 with 3.
     */
    public static int INDEX_227 = 12;
    /**
     * Holds 29 entries, so valid positions run from 0 to 28. An index of 8 reads the ninth entry,
     * 2130968749. Inserting or removing an entry shifts the position of every later entry, so any
     * index used with this array would have to be changed along with it.
     */
    public static int[] ATTRS_1 = new int[]{2130968634, 2130968635, 2130968636, 2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968773, 2130968790, 2130968791, 2130968816, 2130968864, 2130968869, 2130968874, 2130968875, 2130968877, 2130968888, 2130968901, 2130969001, 2130969028, 2130969065, 2130969103, 2130969104, 2130969173, 2130969176, 2130969254, 2130969264};
    /**
     * A single entry, so 0 is the only valid index. Because the field is public and not final,
     * every reader gets the same array object, and a write such as ATTRS_2[0] = x is seen by all
     * other readers.
     */
    public static int[] ATTRS_2 = new int[]{16842931};
    public static int[] ATTRS_3 = new int[]{16843071};
    /**
     * Six entries. Its first two values sit at the same positions 0 and 1 as in ATTRS_1, but
     * 2130969264, which is position 28 in ATTRS_1, is position 5 here. An index therefore cannot
     * be carried from one array to another even when both hold the same value.
     */
    public static int[] ATTRS_4 = new int[]{2130968634, 2130968635, 2130968719, 2130968864, 2130969176, 2130969264};
    public static int[] ATTRS_5 = new int[]{2130968825, 2130968889};
    public static int[] ATTRS_6 = new int[]{16842994, 2130968671, 2130968672, 2130968990, 2130968991, 2130969025, 2130969145, 2130969147};
    /**
     * Holds exactly the same six values in the same order as ATTRS_58. Each field is initialized
     * with its own new int[] expression, so the two are separate objects, and writing into one
     * leaves the other unchanged.
     */
    public static int[] ATTRS_7 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * The value 16843161 is at position 1 here but at position 0 in ATTRS_9 and ATTRS_59. The same
     * identifier needs a different index depending on the array it is read from.
     */
    public static int[] ATTRS_8 = new int[]{16842960, 16843161};
    public static int[] ATTRS_9 = new int[]{16843161, 16843849, 16843850, 16843851};
    public static int[] ATTRS_10 = new int[]{16843033, 2130969159, 2130969252, 2130969253};
    public static int[] ATTRS_11 = new int[]{16843074, 2130969249, 2130969250, 2130969251};
    /**
     * Starts with 16842804, as ATTRS_13 does. In both arrays it is at position 0, so index 0 reads
     * the same value from either. Beyond that the two differ.
     */
    public static int[] ATTRS_12 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * 21 entries, with valid positions 0 to 20. Its last values, 2130968848, 2130968856,
     * 2130969216 and 2130969242, at positions 15, 16, 19 and 20, reappear in ATTRS_62 at positions
     * 12 to 15.
     */
    public static int[] ATTRS_13 = new int[]{16842804, 2130968629, 2130968630, 2130968631, 2130968632, 2130968633, 2130968798, 2130968799, 2130968800, 2130968801, 2130968803, 2130968804, 2130968805, 2130968806, 2130968845, 2130968848, 2130968856, 2130968911, 2130968984, 2130969216, 2130969242};
    /**
     * The longest array here, with well over a hundred entries. Its values ascend from first to
     * last, so a new value inserted in order would shift every entry after it and any index that
     * points past the insertion point.
     */
    public static int[] ATTRS_14 = new int[]{16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968609, 2130968611, 2130968612, 2130968613, 2130968614, 2130968628, 2130968649, 2130968664, 2130968665, 2130968666, 2130968667, 2130968668, 2130968673, 2130968674, 2130968686, 2130968691, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731, 2130968732, 2130968733, 2130968735, 2130968757, 2130968781, 2130968786, 2130968787, 2130968792, 2130968794, 2130968808, 2130968809, 2130968812, 2130968813, 2130968815, 2130968874, 2130968887, 2130968986, 2130968987, 2130968988, 2130968989, 2130968992, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969045, 2130969046, 2130969047, 2130969064, 2130969066, 2130969107, 2130969108, 2130969109, 2130969110, 2130969131, 2130969134, 2130969136, 2130969137, 2130969156, 2130969157, 2130969185, 2130969227, 2130969228, 2130969229, 2130969230, 2130969232, 2130969233, 2130969234, 2130969235, 2130969238, 2130969239, 2130969266, 2130969267, 2130969268, 2130969269, 2130969287, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305};
    public static int[] ATTRS_15 = new int[]{2130968618};
    public static int[] ATTRS_16 = new int[]{16843173, 16843551, 2130968619};
    public static int[] ATTRS_17 = new int[]{16843015, 2130968669, 2130968675, 2130968676};
    /**
     * 89 entries, with valid positions 0 to 88. ATTRS_21 holds the same values in the same order
     * but is a separate array object, so changes to one do not appear in the other.
     */
    public static int[] ATTRS_18 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968622, 2130968640, 2130968641, 2130968684, 2130968740, 2130968797, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130969053, 2130969061, 2130969102, 2130969278, 2130969279};
    /**
     * 61 entries. Many of its values also occur in ATTRS_18, but at other positions: 2130968640 is
     * at 30 in ATTRS_18 and at 5 here.
     */
    public static int[] ATTRS_19 = new int[]{16842948, 16843039, 16843040, 16843071, 16843072, 2130968640, 2130968641, 2130968684, 2130968737, 2130968740, 2130968913, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130968979};
    public static int[] ATTRS_20 = new int[]{2130968742, 2130968817};
    public static int[] ATTRS_21 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968622, 2130968640, 2130968641, 2130968684, 2130968740, 2130968797, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130969053, 2130969061, 2130969102, 2130969278, 2130969279};
    public static int[] ATTRS_22 = new int[]{2130968909, 2130969167};
    /**
     * Begins with 16842931, the only entry of ATTRS_2. It is also the first entry of ATTRS_38, so
     * index 0 reads that value from all three arrays.
     */
    public static int[] ATTRS_23 = new int[]{16842931, 2130968915, 2130968916, 2130968917, 2130968961, 2130968971, 2130968972};
    public static int[] ATTRS_24 = new int[]{2130968627, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968774};
    public static int[] ATTRS_25 = new int[]{2130968625, 2130968626, 2130968639, 2130968724, 2130968802, 2130968861, 2130969155, 2130969245};
    public static int[] ATTRS_26 = new int[]{2130968849, 2130968850, 2130968851, 2130968852, 2130968853, 2130968854};
    public static int[] ATTRS_27 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968847, 2130968855, 2130968856, 2130968857, 2130969285};
    public static int[] ATTRS_28 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static int[] ATTRS_29 = new int[]{16843173, 16844052};
    public static int[] ATTRS_30 = new int[]{2130968621, 2130968663, 2130968756, 2130968764, 2130969121, 2130969122, 2130969123, 2130969290};
    /**
     * 17 entries. After its first value, 16842972, it repeats the first 16 entries of ATTRS_32
     * shifted one place right. ATTRS_31[i + 1] equals ATTRS_32[i] for i from 0 to 15, so an index
     * valid for one does not read the same identifier from the other.
     */
    public static int[] ATTRS_31 = new int[]{16842972, 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968766, 2130968860, 2130969102, 2130969215, 2130969278, 2130969279};
    /**
     * 20 entries, with valid positions 0 to 19. ATTRS_34 matches its first 19 entries position for
     * position and lacks only the final 2130969294, so index 19 works here but throws on ATTRS_34.
     */
    public static int[] ATTRS_32 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968766, 2130968860, 2130969102, 2130969215, 2130969278, 2130969279, 2130969291, 2130969292, 2130969293, 2130969294};
    public static int[] ATTRS_33 = new int[]{2130968766, 2130968797, 2130968860, 2130968908, 2130969053, 2130969055, 2130969056, 2130969057, 2130969058, 2130969151, 2130969215, 2130969278};
    /**
     * 19 entries that equal ATTRS_32 at positions 0 to 18. Any index from 0 to 18 reads the same
     * value from either array.
     */
    public static int[] ATTRS_34 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968766, 2130968860, 2130969102, 2130969215, 2130969278, 2130969279, 2130969291, 2130969292, 2130969293};
    public static int[] ATTRS_35 = new int[]{2130968860, 2130969032, 2130969034, 2130969035, 2130969215, 2130969283, 2130969284};
    /**
     * 66 entries, with valid positions 0 to 65. After ATTRS_14, ATTRS_18 and ATTRS_21, it is the
     * longest array here.
     */
    public static int[] ATTRS_36 = new int[]{2130968640, 2130968641, 2130968684, 2130968740, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130968982, 2130969008, 2130969011, 2130969015, 2130969016, 2130969039};
    public static int[] ATTRS_37 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968791, 2130968793, 2130969012, 2130969140};
    public static int[] ATTRS_38 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static int[] ATTRS_39 = new int[]{16843436, 16843437};
    public static int[] ATTRS_40 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * 23 entries, with valid positions 0 to 22. Its values ascend, with the smaller numbers first
     * and the larger ones after.
     */
    public static int[] ATTRS_41 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968607, 2130968608, 2130968620, 2130968743, 2130968884, 2130968885, 2130969031, 2130969139, 2130969270};
    public static int[] ATTRS_42 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969100, 2130969171};
    public static int[] ATTRS_43 = new int[]{2130969017, 2130969018, 2130969019, 2130969020, 2130969021, 2130969022};
    public static int[] ATTRS_44 = new int[]{2130968622, 2130968797, 2130969053, 2130969278, 2130969279};
    public static int[] ATTRS_45 = new int[]{2130969033, 2130969036};
    public static int[] ATTRS_46 = new int[]{2130968623, 2130968765, 2130968913, 2130969023, 2130969102, 2130969142};
    public static int[] ATTRS_47 = new int[]{2130968811};
    public static int[] ATTRS_48 = new int[]{2130968711, 2130969215};
    public static int[] ATTRS_49 = new int[]{2130968795, 2130968796, 2130969005, 2130969010, 2130969024, 2130969271, 2130969272};
    public static int[] ATTRS_50 = new int[]{16843126, 16843465, 2130969040};
    public static int[] ATTRS_51 = new int[]{2130969162};
    public static int[] ATTRS_52 = new int[]{2130968619, 2130969102, 2130969288};
    public static int[] ATTRS_53 = new int[]{2130969041, 2130969044};
    public static int[] ATTRS_54 = new int[]{16842948, 16842993, 2130968840, 2130968841, 2130968842, 2130968843, 2130968844, 2130968914, 2130969115, 2130969154, 2130969160};
    public static int[] ATTRS_55 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968712, 2130968736, 2130968775, 2130968862, 2130968886, 2130968912, 2130969105, 2130969106, 2130969129, 2130969130, 2130969172, 2130969177, 2130969289};
    public static int[] ATTRS_56 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969065};
    public static int[] ATTRS_57 = new int[]{16842960, 2130968741};
    /**
     * Same six values, in the same order, as ATTRS_7. The two are independent array objects, and
     * an index reads the same identifier from either only while neither has been modified.
     */
    public static int[] ATTRS_58 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * A single entry, 16842994 aside, this one value, 16843161, also appears at position 1 of
     * ATTRS_8 and position 0 of ATTRS_9.
     */
    public static int[] ATTRS_59 = new int[]{16843161};
    public static int[] ATTRS_60 = new int[]{2130968776};
    public static int[] ATTRS_61 = new int[]{16843044, 16843045, 16843074, 2130969144, 2130969158, 2130969181, 2130969182, 2130969186, 2130969246, 2130969247, 2130969248, 2130969273, 2130969274, 2130969275};
    public static int[] ATTRS_62 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968848, 2130968856, 2130969216, 2130969242};
    /**
     * 30 entries, with valid positions 0 to 29. It shares values with ATTRS_1, such as 2130968744
     * to 2130968749, but they sit at positions 5 to 10 here rather than 3 to 8 there.
     */
    public static int[] ATTRS_63 = new int[]{16842927, 16843072, 2130968670, 2130968720, 2130968721, 2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130969001, 2130969002, 2130969007, 2130969013, 2130969026, 2130969027, 2130969065, 2130969173, 2130969174, 2130969175, 2130969254, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263};
    public static int[] ATTRS_64 = new int[]{2130968816, 2130969061, 2130969062, 2130969063, 2130969118, 2130969119, 2130969120, 2130969124, 2130969125, 2130969276, 2130969277, 2130969280, 2130969281, 2130969282};
    public static int[] ATTRS_65 = new int[]{16842960, 2130968738, 2130968739, 2130968811, 2130968892, 2130969161};
    public static int[] ATTRS_66 = new int[]{2130968741, 2130969111, 2130969112, 2130969113, 2130969114};
    public static int[] ATTRS_67 = new int[]{16842752, 16842970, 2130969042, 2130969043, 2130969244};
    /**
     * Three entries, so only indices 0, 1 and 2 are valid. Any of the larger index fields above
     * throws when used with it.
     */
    public static int[] ATTRS_68 = new int[]{16842964, 2130968637, 2130968638};
    /**
     * Also three entries, with valid positions 0 to 2. 16842960 sits at position 0 here, at
     * position 0 in ATTRS_57, and at position 1 in ATTRS_8, so the index for it depends on which
     * array is read.
     */
    public static int[] ATTRS_69 = new int[]{16842960, 16842994, 16842995};

}
