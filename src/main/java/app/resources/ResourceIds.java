/*
 * Holds fixed tables of integer ids as public int arrays, plus int constants that give positions
 * within some of those arrays. All of them are built once, in the static initializer, and nothing
 * here computes anything. A caller picks an array and, where a constant exists, reads
 * array[constant] to get one id. Every field is a shared static, so all callers see the same array
 * objects for the life of the class. A constant is a position, not an id, so changing the order or
 * contents of an array before a named position means changing its constants too.
 */
package app.resources;

/**
 * Attribute id sets, each followed by the positions of attributes within that set.
 */
public final class ResourceIds {
    /**
     * Twenty-nine values starting at 2130968658, in ascending order. No INDEX constant here names
     * any of its positions, so a lookup needs a literal index. ATTRS_2130968658_6 repeats five of
     * these values and adds 2130968811, which this array does not hold.
     */
    public static final int[] ATTRS_2130968658_29;
    /**
     * One-element array holding 16842931. The same value is position 0 of ATTRS_16842931_7,
     * ATTRS_16842931_4 and ATTRS_16842931_35. These are four separate objects, so comparing them
     * by reference fails even where their values match.
     */
    public static final int[] ATTRS_16842931_1;
    /**
     * One-element array holding 16843071. The same value is position 0 of ATTRS_16843071_13 and
     * position 3 of ATTRS_16842766_72, so ATTRS_16842766_72_INDEX_3 reads it too.
     */
    public static final int[] ATTRS_16843071_1;
    /**
     * Zero-length array: a loop over it runs no times and any index read throws
     * ArrayIndexOutOfBoundsException. NO_ATTRS is a second, distinct zero-length array, so
     * EMPTY_ATTRS == NO_ATTRS is false even though both are empty.
     */
    public static final int[] EMPTY_ATTRS;
    /**
     * Six ascending values. Position 2 (2130968811) is the one value not found in
     * ATTRS_2130968658_29; the other five appear there in the same relative order.
     */
    public static final int[] ATTRS_2130968658_6;
    /**
     * Two values, 2130969009 then 2130969144, with no position constants.
     */
    public static final int[] ATTRS_2130969009;
    /**
     * Eight values: 16842994 first, then seven larger values in ascending order. 16842994 is also
     * position 1 of both ATTRS_16842754_3 and ATTRS_16842960_3.
     */
    public static final int[] ATTRS_16842994;
    /**
     * Six values, all below 2130000000. ATTRS_16843036_6_COPY is built from the same six literals
     * as a separate array, so writing into an element of one leaves the other unchanged.
     */
    public static final int[] ATTRS_16843036_6;
    /**
     * Two values, 16842960 and 16843161. The second is also the only element of ATTRS_16843161_1
     * and the first element of ATTRS_16843161_4.
     */
    public static final int[] ATTRS_16842960_16843161;
    /**
     * Four values below 2130000000, starting with 16843161, with no position constants.
     */
    public static final int[] ATTRS_16843161_4;
    /**
     * Nine values: three below 2130000000, then six above it, all ascending. 16842964 also opens
     * ATTRS_16842964_22 and ATTRS_16842964_3, and it sits at position 1 of ATTRS_16842931_35.
     */
    public static final int[] ATTRS_16842964_9;
    /**
     * Four values: 2130969568, 2130969569, 2130969573 and 2130969574. Because of the gaps, a
     * position cannot be found by subtracting the first value; 2130969573 sits at position 2, not
     * 5.
     */
    public static final int[] ATTRS_2130969568;
    /**
     * Three consecutive values, each with a position constant below. Here the value minus
     * 2130969257 happens to equal the position, so INDEX_2 reads 2130969259.
     */
    public static final int[] ATTRS_2130969257;
    /**
     * Each of these holds its own suffix, 0 to 2. They are assigned in the static block rather
     * than at declaration, so they are not compile-time constants: they cannot be switch case
     * labels, and each read happens at run time, which first runs the static initializer and
     * builds every array.
     */
    public static final int ATTRS_2130969257_INDEX_0;
    public static final int ATTRS_2130969257_INDEX_1;
    public static final int ATTRS_2130969257_INDEX_2;
    /**
     * Second zero-length array, built apart from EMPTY_ATTRS. An emptiness check by length treats
     * both alike; a check by reference tells them apart.
     */
    public static final int[] NO_ATTRS;
    /**
     * Four values: 16843033, then 2130969557, 2130969718 and 2130969719, with no position
     * constants.
     */
    public static final int[] ATTRS_16843033;
    /**
     * Four values: 16843074, then the three consecutive values 2130969714 to 2130969716. 16843074
     * is also position 2 of ATTRS_16843044.
     */
    public static final int[] ATTRS_16843074;
    /**
     * Seven values, all below 2130000000, starting with 16842804. The same value opens
     * ATTRS_16842804_22, ATTRS_16842804_42, ATTRS_16842804_12, ATTRS_16842804_27,
     * ATTRS_16842804_8, ATTRS_16842804_16844159 and ATTRS_16842804_2130968996.
     */
    public static final int[] ATTRS_16842804_7;
    /**
     * Twenty-two values: one below 2130000000 and 21 above. Its last four, 2130969078, 2130969087,
     * 2130969633 and 2130969688, are also the last four of ATTRS_16842901, where only the first
     * and third of them have constants.
     */
    public static final int[] ATTRS_16842804_22;
    /**
     * The largest table here, with 127 values: 16842839 and 16842926 first, then 125 larger values
     * in ascending order. It has no position constants, so inserting or removing a value moves
     * every later value for any caller that indexes it by number.
     */
    public static final int[] ATTRS_16842839;
    /**
     * Twelve values, each position named by a constant 0 to 11 below. Positions do not follow
     * value differences: position 5 holds 2130968674 and position 6 holds 2130969116.
     */
    public static final int[] ATTRS_2130968659;
    /**
     * Together these constants cover every position of ATTRS_2130968659.
     * ATTRS_2130968659[ATTRS_2130968659_INDEX_11] is its last value, 2130969793, and no constant
     * reaches past its length of 12.
     */
    public static final int ATTRS_2130968659_INDEX_0;
    public static final int ATTRS_2130968659_INDEX_1;
    public static final int ATTRS_2130968659_INDEX_2;
    public static final int ATTRS_2130968659_INDEX_3;
    public static final int ATTRS_2130968659_INDEX_4;
    public static final int ATTRS_2130968659_INDEX_5;
    public static final int ATTRS_2130968659_INDEX_6;
    public static final int ATTRS_2130968659_INDEX_7;
    public static final int ATTRS_2130968659_INDEX_8;
    public static final int ATTRS_2130968659_INDEX_9;
    public static final int ATTRS_2130968659_INDEX_10;
    public static final int ATTRS_2130968659_INDEX_11;
    /**
     * Nine values: 16843065, then eight values above 2130000000, with no position constants.
     */
    public static final int[] ATTRS_16843065;
    /**
     * Seventeen values. The value 2130968667 at position 1 is also the first value of
     * ATTRS_2130968667, and 2130968982 at position 2 is the lone value of ATTRS_2130968982.
     */
    public static final int[] ATTRS_2130968618;
    /**
     * Three values: 16843072, 2130968876 and 2130969154. 16843072 is also position 1 of
     * ATTRS_16843071_13 and of ATTRS_16842927_30.
     */
    public static final int[] ATTRS_16843072;
    /**
     * Twenty-four values, with constants for positions 0 to 21 and 23. Position 22, holding
     * 2130969518, has none, so only the literal 22 reads it. Positions 14 to 20 carry the same
     * seven values, in the same order, as all of ATTRS_2130969288.
     */
    public static final int[] ATTRS_16843039_24;
    /**
     * Each constant holds its suffix, and the value is a position, not an id. So
     * ATTRS_16843039_24[ATTRS_16843039_24_INDEX_4] yields 2130968681, and INDEX_0 yields 16843039.
     */
    public static final int ATTRS_16843039_24_INDEX_0;
    public static final int ATTRS_16843039_24_INDEX_1;
    public static final int ATTRS_16843039_24_INDEX_2;
    public static final int ATTRS_16843039_24_INDEX_3;
    public static final int ATTRS_16843039_24_INDEX_4;
    public static final int ATTRS_16843039_24_INDEX_5;
    public static final int ATTRS_16843039_24_INDEX_6;
    public static final int ATTRS_16843039_24_INDEX_7;
    public static final int ATTRS_16843039_24_INDEX_8;
    public static final int ATTRS_16843039_24_INDEX_9;
    public static final int ATTRS_16843039_24_INDEX_10;
    public static final int ATTRS_16843039_24_INDEX_11;
    public static final int ATTRS_16843039_24_INDEX_12;
    public static final int ATTRS_16843039_24_INDEX_13;
    public static final int ATTRS_16843039_24_INDEX_14;
    public static final int ATTRS_16843039_24_INDEX_15;
    public static final int ATTRS_16843039_24_INDEX_16;
    public static final int ATTRS_16843039_24_INDEX_17;
    public static final int ATTRS_16843039_24_INDEX_18;
    public static final int ATTRS_16843039_24_INDEX_19;
    public static final int ATTRS_16843039_24_INDEX_20;
    public static final int ATTRS_16843039_24_INDEX_21;
    /**
     * Last position of ATTRS_16843039_24, reading 2130969522. The numbering jumps from 21 to 23
     * because position 22 has no constant.
     */
    public static final int ATTRS_16843039_24_INDEX_23;
    /**
     * One-element array holding 2130968623.
     */
    public static final int[] ATTRS_2130968623;
    /**
     * Two values, 2130969473 and 2130969521.
     */
    public static final int[] ATTRS_2130969473;
    /**
     * Thirteen values: 16843071 and 16843072, then eleven larger ones. Positions 8 to 12 hold
     * 2130968892, 2130968893, 2130968895, 2130968896 and 2130968898, five of the first seven
     * values of ATTRS_2130968892.
     */
    public static final int[] ATTRS_16843071_13;
    /**
     * Four values: 16843016, then the three consecutive values 2130968755 to 2130968757.
     */
    public static final int[] ATTRS_16843016;
    /**
     * Forty-two values, seven below 2130000000 and 35 above, in ascending order. Constants cover
     * positions 0 to 37 and 39 to 41, which leaves position 38 (2130969518) without a constant.
     */
    public static final int[] ATTRS_16842804_42;
    /**
     * Each constant equals its suffix. For instance, INDEX_6 reads 16843237, the value that opens
     * ATTRS_16843237 and sits at position 5 of ATTRS_16842964_22.
     */
    public static final int ATTRS_16842804_42_INDEX_0;
    public static final int ATTRS_16842804_42_INDEX_1;
    public static final int ATTRS_16842804_42_INDEX_2;
    public static final int ATTRS_16842804_42_INDEX_3;
    public static final int ATTRS_16842804_42_INDEX_4;
    public static final int ATTRS_16842804_42_INDEX_5;
    public static final int ATTRS_16842804_42_INDEX_6;
    public static final int ATTRS_16842804_42_INDEX_7;
    public static final int ATTRS_16842804_42_INDEX_8;
    public static final int ATTRS_16842804_42_INDEX_9;
    public static final int ATTRS_16842804_42_INDEX_10;
    public static final int ATTRS_16842804_42_INDEX_11;
    public static final int ATTRS_16842804_42_INDEX_12;
    public static final int ATTRS_16842804_42_INDEX_13;
    public static final int ATTRS_16842804_42_INDEX_14;
    public static final int ATTRS_16842804_42_INDEX_15;
    public static final int ATTRS_16842804_42_INDEX_16;
    public static final int ATTRS_16842804_42_INDEX_17;
    public static final int ATTRS_16842804_42_INDEX_18;
    public static final int ATTRS_16842804_42_INDEX_19;
    public static final int ATTRS_16842804_42_INDEX_20;
    public static final int ATTRS_16842804_42_INDEX_21;
    public static final int ATTRS_16842804_42_INDEX_22;
    public static final int ATTRS_16842804_42_INDEX_23;
    public static final int ATTRS_16842804_42_INDEX_24;
    public static final int ATTRS_16842804_42_INDEX_25;
    public static final int ATTRS_16842804_42_INDEX_26;
    public static final int ATTRS_16842804_42_INDEX_27;
    public static final int ATTRS_16842804_42_INDEX_28;
    public static final int ATTRS_16842804_42_INDEX_29;
    public static final int ATTRS_16842804_42_INDEX_30;
    public static final int ATTRS_16842804_42_INDEX_31;
    public static final int ATTRS_16842804_42_INDEX_32;
    public static final int ATTRS_16842804_42_INDEX_33;
    public static final int ATTRS_16842804_42_INDEX_34;
    public static final int ATTRS_16842804_42_INDEX_35;
    public static final int ATTRS_16842804_42_INDEX_36;
    public static final int ATTRS_16842804_42_INDEX_37;
    /**
     * Numbering resumes after 37, skipping 38. Position 39 reads 2130969527, 40 reads 2130969678
     * and 41, the last, reads 2130969693.
     */
    public static final int ATTRS_16842804_42_INDEX_39;
    public static final int ATTRS_16842804_42_INDEX_40;
    public static final int ATTRS_16842804_42_INDEX_41;
    /**
     * Seven values. Its last two, 2130969507 and 2130969541, are also positions 2 and 3 of
     * ATTRS_16842766_4, which names them with constants.
     */
    public static final int[] ATTRS_2130968760;
    /**
     * Three values: 2130969140, 2130969142 and 2130969143.
     */
    public static final int[] ATTRS_2130969140;
    /**
     * Two values with constants 0 and 1 below, so INDEX_0 reads 2130968800 and INDEX_1 reads
     * 2130968803.
     */
    public static final int[] ATTRS_2130968800;
    public static final int ATTRS_2130968800_INDEX_0;
    public static final int ATTRS_2130968800_INDEX_1;
    /**
     * Three values with constants 0 to 2. Position 1 holds 2130969319, the lone value of
     * ATTRS_2130969319, whose own INDEX_0 reads the same number from a different array.
     */
    public static final int[] ATTRS_2130968801;
    public static final int ATTRS_2130968801_INDEX_0;
    public static final int ATTRS_2130968801_INDEX_1;
    public static final int ATTRS_2130968801_INDEX_2;
    /**
     * Twenty-four values, none with a position constant.
     */
    public static final int[] ATTRS_2130968815;
    /**
     * Two consecutive values, 2130969195 and 2130969196.
     */
    public static final int[] ATTRS_2130969195;
    /**
     * Five values: 16843173, 16843551 and 16844359, then 2130968624 and 2130969182.
     */
    public static final int[] ATTRS_16843173_5;
    /**
     * Four values. The first two match the first two of ATTRS_16843015_11. The third, 2130968732,
     * is position 5 there, the one position in that array with no constant.
     */
    public static final int[] ATTRS_16843015_4;
    /**
     * 124 values, 27 below 2130000000 and 97 above, with no position constants. Several tables
     * open with 16842948 but differ in content, so a position in one need not name the same value
     * in another.
     */
    public static final int[] ATTRS_16842948_124;
    /**
     * 115 values with no position constants. It already differs from ATTRS_16842948_124 at
     * position 1: 16842965 here, 16842960 there.
     */
    public static final int[] ATTRS_16842948_115;
    /**
     * Two values, 2130968884 and 2130969455.
     */
    public static final int[] ATTRS_2130968884;
    /**
     * 122 values with no position constants. It shares its first 13 values with
     * ATTRS_16842948_124, then holds 16843189 and 16843190 at positions 13 and 14, which that
     * table does not contain. From there on, the two tables' positions no longer line up.
     */
    public static final int[] ATTRS_16842948_122;
    /**
     * Two values, 2130969181 and 2130969576.
     */
    public static final int[] ATTRS_2130969181;
    /**
     * Seven values: 16842931, then six values above 2130000000.
     */
    public static final int[] ATTRS_16842931_7;
    /**
     * Eleven values; the six at positions 1 to 6 run consecutively from 2130968924 to 2130968929.
     */
    public static final int[] ATTRS_2130968648;
    /**
     * Eight ascending values with no position constants.
     */
    public static final int[] ATTRS_2130968646;
    /**
     * One-element array holding 2130968982. The same value appears inside many longer tables here,
     * for example at position 12 of ATTRS_2130968658_29 and position 9 of ATTRS_16842964_22.
     */
    public static final int[] ATTRS_2130968982;
    /**
     * Seven values; 2130968982 sits at position 1.
     */
    public static final int[] ATTRS_2130968814;
    /**
     * Two consecutive values with constants 0 and 1. ATTRS_2130968679_1 repeats only the first
     * value, so INDEX_0 of either array reads 2130968679, while a position 1 exists only here.
     */
    public static final int[] ATTRS_2130968679_2;
    public static final int ATTRS_2130968679_2_INDEX_0;
    public static final int ATTRS_2130968679_2_INDEX_1;
    /**
     * Seventeen values, 16842766 first. That value also opens ATTRS_16842766_4, ATTRS_16842766_6,
     * ATTRS_16842766_23 and ATTRS_16842766_72, and is position 1 of ATTRS_16842754_23.
     */
    public static final int[] ATTRS_16842766_17;
    /**
     * One-element array, so its single constant, 0, is the only valid index; reading index 1
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] ATTRS_2130968679_1;
    public static final int ATTRS_2130968679_1_INDEX_0;
    /**
     * Two values, 2130969171 and 2130969266.
     */
    public static final int[] ATTRS_2130969171;
    /**
     * Seven consecutive values, 2130969079 to 2130969085.
     */
    public static final int[] ATTRS_2130969079;
    /**
     * Ten values: five below 2130000000, then five above.
     */
    public static final int[] ATTRS_16844082;
    /**
     * Three values with constants 0 to 2, so INDEX_2 reads 2130969091 and INDEX_1 reads 16843264.
     */
    public static final int[] ATTRS_16843017;
    public static final int ATTRS_16843017_INDEX_0;
    public static final int ATTRS_16843017_INDEX_1;
    public static final int ATTRS_16843017_INDEX_2;
    /**
     * Holds 16842755, 16842960 and 16842961. ATTRS_16842755_2 drops the middle value, so 16842961
     * is at position 2 here but at position 1 there.
     */
    public static final int[] ATTRS_16842755_3;
    public static final int[] ATTRS_16842755_2;
    /**
     * Twelve values, all below 2130000000, with no position constants.
     */
    public static final int[] ATTRS_16843165;
    /**
     * Two values, 16843173 and 16844052.
     */
    public static final int[] ATTRS_16843173_2;
    /**
     * Fourteen values; positions 6 to 9 run consecutively from 2130969133 to 2130969136.
     */
    public static final int[] ATTRS_2130968637;
    /**
     * Seven values, identical in order to positions 14 to 20 of ATTRS_16843039_24 but held in a
     * separate array. Position k here matches position k + 14 there: position 3 here and position
     * 17 there both read 2130969429.
     */
    public static final int[] ATTRS_2130969288;
    /**
     * Nineteen values: twelve below 2130000000, then seven above. Positions 1 to 11 hold the same
     * values as positions 0 to 10 of ATTRS_16843552.
     */
    public static final int[] ATTRS_16843551_19;
    /**
     * Twenty-one values. The first 16 match those of ATTRS_16843551_TO_2130969806. After that,
     * this array holds 2130969803 to 2130969807 and the other holds 2130969802 to 2130969806, so
     * position 16 reads 2130969803 here and 2130969802 there.
     */
    public static final int[] ATTRS_16843551_TO_2130969807;
    /**
     * Twelve values; 2130969092 at position 2 also opens ATTRS_2130969092.
     */
    public static final int[] ATTRS_2130968923;
    /**
     * Twenty-one values. Positions 16 to 20 run consecutively from 2130969802 to 2130969806; every
     * value before them matches the table declared two fields above.
     */
    public static final int[] ATTRS_16843551_TO_2130969806;
    /**
     * Thirteen values with no position constants.
     */
    public static final int[] ATTRS_2130969092;
    /**
     * Seventy-six values: nine below 2130000000, then 67 above, all ascending, with no position
     * constants.
     */
    public static final int[] ATTRS_16842948_76;
    /**
     * Nine values: five below 2130000000, then four above.
     */
    public static final int[] ATTRS_16842927_9;
    /**
     * Four values, all below 2130000000.
     */
    public static final int[] ATTRS_16842931_4;
    /**
     * Two values, 2130969137 and 2130969141.
     */
    public static final int[] ATTRS_2130969137;
    /**
     * Two consecutive values, 16843436 and 16843437.
     */
    public static final int[] ATTRS_16843436;
    /**
     * Four consecutive values, 2130968660 to 2130968663.
     */
    public static final int[] ATTRS_2130968660;
    /**
     * Six consecutive values, 2130969291 to 2130969296.
     */
    public static final int[] ATTRS_2130969291;
    /**
     * Six values, each position named by a constant 0 to 5. 16843296 is also position 5 of
     * ATTRS_16842804_27, so the same id has different positions in the two arrays.
     */
    public static final int[] ATTRS_16843296;
    /**
     * INDEX_1 reads 16843916. INDEX_2 to INDEX_5 read the consecutive values 2130969535 to
     * 2130969538.
     */
    public static final int ATTRS_16843296_INDEX_0;
    public static final int ATTRS_16843296_INDEX_1;
    public static final int ATTRS_16843296_INDEX_2;
    public static final int ATTRS_16843296_INDEX_3;
    public static final int ATTRS_16843296_INDEX_4;
    public static final int ATTRS_16843296_INDEX_5;
    /**
     * Twenty-two values. Constants cover positions 0 to 16 and 19 to 21, leaving 17 and 18 without
     * constants. Those two positions hold 2130969510 and 2130969518, the pair that makes up all of
     * ATTRS_2130969510.
     */
    public static final int[] ATTRS_16842964_22;
    /**
     * Each constant holds its suffix. For instance, INDEX_8 reads 2130968909, a value that
     * ATTRS_2130968904 skips between its positions 4 and 5.
     */
    public static final int ATTRS_16842964_22_INDEX_0;
    public static final int ATTRS_16842964_22_INDEX_1;
    public static final int ATTRS_16842964_22_INDEX_2;
    public static final int ATTRS_16842964_22_INDEX_3;
    public static final int ATTRS_16842964_22_INDEX_4;
    public static final int ATTRS_16842964_22_INDEX_5;
    public static final int ATTRS_16842964_22_INDEX_6;
    public static final int ATTRS_16842964_22_INDEX_7;
    public static final int ATTRS_16842964_22_INDEX_8;
    public static final int ATTRS_16842964_22_INDEX_9;
    public static final int ATTRS_16842964_22_INDEX_10;
    public static final int ATTRS_16842964_22_INDEX_11;
    public static final int ATTRS_16842964_22_INDEX_12;
    public static final int ATTRS_16842964_22_INDEX_13;
    public static final int ATTRS_16842964_22_INDEX_14;
    public static final int ATTRS_16842964_22_INDEX_15;
    public static final int ATTRS_16842964_22_INDEX_16;
    /**
     * Numbering skips 17 and 18. Position 19 reads 2130969579, 20 reads 2130969580 and 21, the
     * last, reads 2130969736.
     */
    public static final int ATTRS_16842964_22_INDEX_19;
    public static final int ATTRS_16842964_22_INDEX_20;
    public static final int ATTRS_16842964_22_INDEX_21;
    /**
     * Four values, every position named, so INDEX_3 reads 2130969541.
     */
    public static final int[] ATTRS_16842766_4;
    public static final int ATTRS_16842766_4_INDEX_0;
    public static final int ATTRS_16842766_4_INDEX_1;
    public static final int ATTRS_16842766_4_INDEX_2;
    public static final int ATTRS_16842766_4_INDEX_3;
    /**
     * Ten values. Constants exist only for positions 1 to 4 and 6 to 9, so neither position 0
     * (16843277) nor position 5 (2130969416) has a named index.
     */
    public static final int[] ATTRS_16843277;
    /**
     * INDEX_1 reads 2130968934. Positions 1 to 4 hold the consecutive values 2130968934 to
     * 2130968937.
     */
    public static final int ATTRS_16843277_INDEX_1;
    public static final int ATTRS_16843277_INDEX_2;
    public static final int ATTRS_16843277_INDEX_3;
    public static final int ATTRS_16843277_INDEX_4;
    /**
     * Comes after the unnamed position 5: position 6 reads 2130969475, and positions 7 to 9 read
     * 2130969818 to 2130969820.
     */
    public static final int ATTRS_16843277_INDEX_6;
    public static final int ATTRS_16843277_INDEX_7;
    public static final int ATTRS_16843277_INDEX_8;
    public static final int ATTRS_16843277_INDEX_9;
    /**
     * Ten values, every position named. The first four, 16843191 to 16843194, also fill positions
     * 1 to 4 of ATTRS_16842964_22, one place later than here.
     */
    public static final int[] ATTRS_16843191;
    public static final int ATTRS_16843191_INDEX_0;
    public static final int ATTRS_16843191_INDEX_1;
    public static final int ATTRS_16843191_INDEX_2;
    public static final int ATTRS_16843191_INDEX_3;
    public static final int ATTRS_16843191_INDEX_4;
    public static final int ATTRS_16843191_INDEX_5;
    public static final int ATTRS_16843191_INDEX_6;
    public static final int ATTRS_16843191_INDEX_7;
    public static final int ATTRS_16843191_INDEX_8;
    public static final int ATTRS_16843191_INDEX_9;
    /**
     * Thirteen values with no position constants; 2130969510 and 2130969518 sit at positions 8 and
     * 9.
     */
    public static final int[] ATTRS_16843237;
    /**
     * Eleven values, with constants for every position except 5. That position holds 2130968732,
     * which is also the first value of ATTRS_2130968732.
     */
    public static final int[] ATTRS_16843015_11;
    public static final int ATTRS_16843015_11_INDEX_0;
    public static final int ATTRS_16843015_11_INDEX_1;
    public static final int ATTRS_16843015_11_INDEX_2;
    public static final int ATTRS_16843015_11_INDEX_3;
    public static final int ATTRS_16843015_11_INDEX_4;
    /**
     * Resumes after position 5. Position 6 reads 2130968753, and position 10, the last, reads
     * 2130969790, the lone value of ATTRS_2130969790.
     */
    public static final int ATTRS_16843015_11_INDEX_6;
    public static final int ATTRS_16843015_11_INDEX_7;
    public static final int ATTRS_16843015_11_INDEX_8;
    public static final int ATTRS_16843015_11_INDEX_9;
    public static final int ATTRS_16843015_11_INDEX_10;
    /**
     * Two consecutive values, 2130969571 and 2130969572.
     */
    public static final int[] ATTRS_2130969571;
    /**
     * Five values with no position constants.
     */
    public static final int[] ATTRS_2130968951;
    /**
     * Two values, 2130968732 and 2130969790, with constants 0 and 1. Both also appear in
     * ATTRS_16843015_11, at positions 5 and 10.
     */
    public static final int[] ATTRS_2130968732;
    public static final int ATTRS_2130968732_INDEX_0;
    public static final int ATTRS_2130968732_INDEX_1;
    /**
     * Two values, 2130969510 and 2130969518, with constants 0 and 1. The same consecutive pair
     * appears inside many longer tables here: at positions 8 and 9 of ATTRS_16843039_10 both have
     * constants, while at 17 and 18 of ATTRS_16842964_22 neither does.
     */
    public static final int[] ATTRS_2130969510;
    public static final int ATTRS_2130969510_INDEX_0;
    public static final int ATTRS_2130969510_INDEX_1;
    /**
     * Six values: 2130969702 to 2130969704, then 2130969754 to 2130969756.
     */
    public static final int[] ATTRS_2130969702;
    /**
     * Three values with constants 0 to 2. It differs from ATTRS_16842804_16844159 only at position
     * 0, so INDEX_1 and INDEX_2 of the two arrays read the same values, 16844159 and 2130969265.
     */
    public static final int[] ATTRS_16843958;
    public static final int ATTRS_16843958_INDEX_0;
    public static final int ATTRS_16843958_INDEX_1;
    public static final int ATTRS_16843958_INDEX_2;
    /**
     * Same layout as ATTRS_16843958 but with 16842804 at position 0, so the two INDEX_0 constants
     * read different values.
     */
    public static final int[] ATTRS_16842804_16844159;
    public static final int ATTRS_16842804_16844159_INDEX_0;
    public static final int ATTRS_16842804_16844159_INDEX_1;
    public static final int ATTRS_16842804_16844159_INDEX_2;
    /**
     * Two values, 2130968802 and 2130969180.
     */
    public static final int[] ATTRS_2130968802;
    /**
     * Five values, every position named. INDEX_2 reads 2130969410 and INDEX_4 reads 2130969722.
     */
    public static final int[] ATTRS_2130969284;
    public static final int ATTRS_2130969284_INDEX_0;
    public static final int ATTRS_2130969284_INDEX_1;
    public static final int ATTRS_2130969284_INDEX_2;
    public static final int ATTRS_2130969284_INDEX_3;
    public static final int ATTRS_2130969284_INDEX_4;
    /**
     * Six values, all below 2130000000.
     */
    public static final int[] ATTRS_16842766_6;
    /**
     * Twenty-three values: thirteen below 2130000000, then ten above, with no position constants.
     */
    public static final int[] ATTRS_16842754_23;
    /**
     * Nine values: seven below 2130000000, then 2130969464 and 2130969581.
     */
    public static final int[] ATTRS_16842926;
    /**
     * Six consecutive values, 2130969355 to 2130969360.
     */
    public static final int[] ATTRS_2130969355;
    /**
     * Ten values with no position constants.
     */
    public static final int[] ATTRS_2130968638;
    /**
     * Two values, 2130969420 and 2130969423.
     */
    public static final int[] ATTRS_2130969420;
    /**
     * Six ascending values.
     */
    public static final int[] ATTRS_2130968644;
    /**
     * Two values, 2130968938 and 2130969190.
     */
    public static final int[] ATTRS_2130968938;
    /**
     * Three consecutive values, 2130969630 to 2130969632.
     */
    public static final int[] ATTRS_2130969630;
    /**
     * Five values. 16843173 at position 2 is also the first value of ATTRS_16843173_5 and
     * ATTRS_16843173_2.
     */
    public static final int[] ATTRS_16843093;
    /**
     * Fourteen values, starting with 2130968667 and 2130968982.
     */
    public static final int[] ATTRS_2130968667;
    /**
     * Five ascending values.
     */
    public static final int[] ATTRS_2130969099;
    /**
     * Thirty-five values: four below 2130000000, then 31 above, with no position constants.
     */
    public static final int[] ATTRS_16842931_35;
    /**
     * Two values, 2130968799 and 2130969629.
     */
    public static final int[] ATTRS_2130968799;
    /**
     * Nineteen ascending values.
     */
    public static final int[] ATTRS_2130968649;
    /**
     * Three values. 16843126 is also position 1 of ATTRS_16842930.
     */
    public static final int[] ATTRS_16843126;
    /**
     * One-element array holding 2130969567.
     */
    public static final int[] ATTRS_2130969567;
    /**
     * Five values. 16842972 also appears at position 2 of ATTRS_16842948_124.
     */
    public static final int[] ATTRS_16842972;
    /**
     * One-element array with a constant for its only position.
     */
    public static final int[] ATTRS_2130969319;
    public static final int ATTRS_2130969319_INDEX_0;
    /**
     * Two values, 2130969352 and 2130969791.
     */
    public static final int[] ATTRS_2130969352;
    /**
     * Two values, 2130969428 and 2130969434.
     */
    public static final int[] ATTRS_2130969428;
    /**
     * Twelve values: three below 2130000000, then nine above.
     */
    public static final int[] ATTRS_16842948_12;
    /**
     * One-element array holding 2130969145.
     */
    public static final int[] ATTRS_2130969145;
    /**
     * One-element array with a constant for its only position.
     */
    public static final int[] ATTRS_2130968686;
    public static final int ATTRS_2130968686_INDEX_0;
    /**
     * Twelve values with no position constants.
     */
    public static final int[] ATTRS_16842804_12;
    /**
     * Twenty-seven values: seven below 2130000000, then twenty above.
     */
    public static final int[] ATTRS_16842804_27;
    /**
     * Ten values, every position named by a constant. Positions 0 to 4 hold 2130968904 to
     * 2130968908, but the next value is 2130968910, so INDEX_5 reads 2130968910, not 2130968909.
     */
    public static final int[] ATTRS_2130968904;
    public static final int ATTRS_2130968904_INDEX_0;
    public static final int ATTRS_2130968904_INDEX_1;
    public static final int ATTRS_2130968904_INDEX_2;
    public static final int ATTRS_2130968904_INDEX_3;
    public static final int ATTRS_2130968904_INDEX_4;
    public static final int ATTRS_2130968904_INDEX_5;
    public static final int ATTRS_2130968904_INDEX_6;
    public static final int ATTRS_2130968904_INDEX_7;
    public static final int ATTRS_2130968904_INDEX_8;
    public static final int ATTRS_2130968904_INDEX_9;
    /**
     * Eleven values, with constants for positions 0 to 6, 9 and 10. Positions 7 and 8, holding
     * 2130969510 and 2130969518, have none.
     */
    public static final int[] ATTRS_2130968892;
    public static final int ATTRS_2130968892_INDEX_0;
    public static final int ATTRS_2130968892_INDEX_1;
    public static final int ATTRS_2130968892_INDEX_2;
    public static final int ATTRS_2130968892_INDEX_3;
    public static final int ATTRS_2130968892_INDEX_4;
    public static final int ATTRS_2130968892_INDEX_5;
    public static final int ATTRS_2130968892_INDEX_6;
    /**
     * Numbering skips 7 and 8. INDEX_9 reads 2130969579 and INDEX_10 reads 2130969580.
     */
    public static final int ATTRS_2130968892_INDEX_9;
    public static final int ATTRS_2130968892_INDEX_10;
    /**
     * Eight values, and only positions 2 to 6 have constants. The first two values (16843039 and
     * 16843040) and the last one (2130969518) can be reached only by a literal index.
     */
    public static final int[] ATTRS_16843039_8;
    /**
     * The lowest named position here is 2, which reads 16843840; INDEX_6 reads 2130969510.
     */
    public static final int ATTRS_16843039_8_INDEX_2;
    public static final int ATTRS_16843039_8_INDEX_3;
    public static final int ATTRS_16843039_8_INDEX_4;
    public static final int ATTRS_16843039_8_INDEX_5;
    public static final int ATTRS_16843039_8_INDEX_6;
    /**
     * Twenty-three values: five below 2130000000, then eighteen above.
     */
    public static final int[] ATTRS_16842766_23;
    /**
     * Three consecutive values, 2130969544 to 2130969546.
     */
    public static final int[] ATTRS_2130969544;
    /**
     * Ten values, every position named.
     */
    public static final int[] ATTRS_16843039_10;
    /**
     * Each constant holds its suffix. For example, INDEX_7 reads 2130969337, and INDEX_8 and
     * INDEX_9 read 2130969510 and 2130969518.
     */
    public static final int ATTRS_16843039_10_INDEX_0;
    public static final int ATTRS_16843039_10_INDEX_1;
    public static final int ATTRS_16843039_10_INDEX_2;
    public static final int ATTRS_16843039_10_INDEX_3;
    public static final int ATTRS_16843039_10_INDEX_4;
    public static final int ATTRS_16843039_10_INDEX_5;
    public static final int ATTRS_16843039_10_INDEX_6;
    public static final int ATTRS_16843039_10_INDEX_7;
    public static final int ATTRS_16843039_10_INDEX_8;
    public static final int ATTRS_16843039_10_INDEX_9;
    /**
     * Five values: four below 2130000000, then 2130969459.
     */
    public static final int[] ATTRS_16842930;
    /**
     * Two values. 2130968883 is also the first value of ATTRS_2130968883.
     */
    public static final int[] ATTRS_16842960_2130968883;
    /**
     * Same six values as ATTRS_16843036_6, in the same order, held in a separate array object.
     */
    public static final int[] ATTRS_16843036_6_COPY;
    /**
     * One-element array holding 16843161.
     */
    public static final int[] ATTRS_16843161_1;
    /**
     * One-element array holding 2130968942.
     */
    public static final int[] ATTRS_2130968942;
    /**
     * Fourteen values: three below 2130000000, then eleven above.
     */
    public static final int[] ATTRS_16843044;
    /**
     * One-element array holding 2130969790, also the last value of ATTRS_16843015_11.
     */
    public static final int[] ATTRS_2130969790;
    /**
     * Three values, every position named, so INDEX_1 reads 16842994 and INDEX_2 reads 16843087.
     */
    public static final int[] ATTRS_16842754_3;
    public static final int ATTRS_16842754_3_INDEX_0;
    public static final int ATTRS_16842754_3_INDEX_1;
    public static final int ATTRS_16842754_3_INDEX_2;
    /**
     * Twenty-seven values, every position named by constants 0 to 26.
     */
    public static final int[] ATTRS_2130969600;
    /**
     * Each constant holds its suffix. Up to INDEX_21 the value read equals 2130969600 plus the
     * index. From INDEX_22 on that shortcut fails, because 2130969622 and 2130969625 are not in
     * the array: INDEX_22 reads 2130969623.
     */
    public static final int ATTRS_2130969600_INDEX_0;
    public static final int ATTRS_2130969600_INDEX_1;
    public static final int ATTRS_2130969600_INDEX_2;
    public static final int ATTRS_2130969600_INDEX_3;
    public static final int ATTRS_2130969600_INDEX_4;
    public static final int ATTRS_2130969600_INDEX_5;
    public static final int ATTRS_2130969600_INDEX_6;
    public static final int ATTRS_2130969600_INDEX_7;
    public static final int ATTRS_2130969600_INDEX_8;
    public static final int ATTRS_2130969600_INDEX_9;
    public static final int ATTRS_2130969600_INDEX_10;
    public static final int ATTRS_2130969600_INDEX_11;
    public static final int ATTRS_2130969600_INDEX_12;
    public static final int ATTRS_2130969600_INDEX_13;
    public static final int ATTRS_2130969600_INDEX_14;
    public static final int ATTRS_2130969600_INDEX_15;
    public static final int ATTRS_2130969600_INDEX_16;
    public static final int ATTRS_2130969600_INDEX_17;
    public static final int ATTRS_2130969600_INDEX_18;
    public static final int ATTRS_2130969600_INDEX_19;
    public static final int ATTRS_2130969600_INDEX_20;
    public static final int ATTRS_2130969600_INDEX_21;
    public static final int ATTRS_2130969600_INDEX_22;
    public static final int ATTRS_2130969600_INDEX_23;
    public static final int ATTRS_2130969600_INDEX_24;
    public static final int ATTRS_2130969600_INDEX_25;
    public static final int ATTRS_2130969600_INDEX_26;
    /**
     * Sixteen values, with constants for positions 0 to 10, 12 and 14. Positions 11 (16844165), 13
     * (2130969087) and 15 (2130969688) have none.
     */
    public static final int[] ATTRS_16842901;
    public static final int ATTRS_16842901_INDEX_0;
    public static final int ATTRS_16842901_INDEX_1;
    public static final int ATTRS_16842901_INDEX_2;
    public static final int ATTRS_16842901_INDEX_3;
    public static final int ATTRS_16842901_INDEX_4;
    public static final int ATTRS_16842901_INDEX_5;
    public static final int ATTRS_16842901_INDEX_6;
    public static final int ATTRS_16842901_INDEX_7;
    public static final int ATTRS_16842901_INDEX_8;
    public static final int ATTRS_16842901_INDEX_9;
    public static final int ATTRS_16842901_INDEX_10;
    /**
     * Named positions resume after 11: INDEX_12 reads 2130969078 and INDEX_14 reads 2130969633.
     */
    public static final int ATTRS_16842901_INDEX_12;
    public static final int ATTRS_16842901_INDEX_14;
    /**
     * One-element array with a constant for its only position.
     */
    public static final int[] ATTRS_2130969683;
    public static final int ATTRS_2130969683_INDEX_0;
    /**
     * Seventy-two values, every position named except 60 and 61, which hold 2130969510 and
     * 2130969518.
     */
    public static final int[] ATTRS_16842766_72;
    /**
     * Each constant holds its suffix: INDEX_0 reads 16842766, INDEX_6 reads 16843098, and INDEX_18
     * reads 2130968915.
     */
    public static final int ATTRS_16842766_72_INDEX_0;
    public static final int ATTRS_16842766_72_INDEX_1;
    public static final int ATTRS_16842766_72_INDEX_2;
    public static final int ATTRS_16842766_72_INDEX_3;
    public static final int ATTRS_16842766_72_INDEX_4;
    public static final int ATTRS_16842766_72_INDEX_5;
    public static final int ATTRS_16842766_72_INDEX_6;
    public static final int ATTRS_16842766_72_INDEX_7;
    public static final int ATTRS_16842766_72_INDEX_8;
    public static final int ATTRS_16842766_72_INDEX_9;
    public static final int ATTRS_16842766_72_INDEX_10;
    public static final int ATTRS_16842766_72_INDEX_11;
    public static final int ATTRS_16842766_72_INDEX_12;
    public static final int ATTRS_16842766_72_INDEX_13;
    public static final int ATTRS_16842766_72_INDEX_14;
    public static final int ATTRS_16842766_72_INDEX_15;
    public static final int ATTRS_16842766_72_INDEX_16;
    public static final int ATTRS_16842766_72_INDEX_17;
    public static final int ATTRS_16842766_72_INDEX_18;
    public static final int ATTRS_16842766_72_INDEX_19;
    public static final int ATTRS_16842766_72_INDEX_20;
    public static final int ATTRS_16842766_72_INDEX_21;
    public static final int ATTRS_16842766_72_INDEX_22;
    public static final int ATTRS_16842766_72_INDEX_23;
    public static final int ATTRS_16842766_72_INDEX_24;
    public static final int ATTRS_16842766_72_INDEX_25;
    public static final int ATTRS_16842766_72_INDEX_26;
    public static final int ATTRS_16842766_72_INDEX_27;
    public static final int ATTRS_16842766_72_INDEX_28;
    public static final int ATTRS_16842766_72_INDEX_29;
    public static final int ATTRS_16842766_72_INDEX_30;
    public static final int ATTRS_16842766_72_INDEX_31;
    public static final int ATTRS_16842766_72_INDEX_32;
    public static final int ATTRS_16842766_72_INDEX_33;
    public static final int ATTRS_16842766_72_INDEX_34;
    public static final int ATTRS_16842766_72_INDEX_35;
    public static final int ATTRS_16842766_72_INDEX_36;
    public static final int ATTRS_16842766_72_INDEX_37;
    public static final int ATTRS_16842766_72_INDEX_38;
    public static final int ATTRS_16842766_72_INDEX_39;
    public static final int ATTRS_16842766_72_INDEX_40;
    public static final int ATTRS_16842766_72_INDEX_41;
    public static final int ATTRS_16842766_72_INDEX_42;
    public static final int ATTRS_16842766_72_INDEX_43;
    public static final int ATTRS_16842766_72_INDEX_44;
    public static final int ATTRS_16842766_72_INDEX_45;
    public static final int ATTRS_16842766_72_INDEX_46;
    public static final int ATTRS_16842766_72_INDEX_47;
    public static final int ATTRS_16842766_72_INDEX_48;
    public static final int ATTRS_16842766_72_INDEX_49;
    public static final int ATTRS_16842766_72_INDEX_50;
    public static final int ATTRS_16842766_72_INDEX_51;
    public static final int ATTRS_16842766_72_INDEX_52;
    public static final int ATTRS_16842766_72_INDEX_53;
    public static final int ATTRS_16842766_72_INDEX_54;
    public static final int ATTRS_16842766_72_INDEX_55;
    public static final int ATTRS_16842766_72_INDEX_56;
    public static final int ATTRS_16842766_72_INDEX_57;
    public static final int ATTRS_16842766_72_INDEX_58;
    public static final int ATTRS_16842766_72_INDEX_59;
    /**
     * Numbering jumps from 59 to 62. INDEX_62 reads 2130969560, and INDEX_71, the last, reads
     * 2130969594.
     */
    public static final int ATTRS_16842766_72_INDEX_62;
    public static final int ATTRS_16842766_72_INDEX_63;
    public static final int ATTRS_16842766_72_INDEX_64;
    public static final int ATTRS_16842766_72_INDEX_65;
    public static final int ATTRS_16842766_72_INDEX_66;
    public static final int ATTRS_16842766_72_INDEX_67;
    public static final int ATTRS_16842766_72_INDEX_68;
    public static final int ATTRS_16842766_72_INDEX_69;
    public static final int ATTRS_16842766_72_INDEX_70;
    public static final int ATTRS_16842766_72_INDEX_71;
    /**
     * Three values, every position named. Position 0 is 16842804, and positions 1 and 2 are
     * 2130968996 and 2130968997.
     */
    public static final int[] ATTRS_16842804_2130968996;
    public static final int ATTRS_16842804_2130968996_INDEX_0;
    public static final int ATTRS_16842804_2130968996_INDEX_1;
    public static final int ATTRS_16842804_2130968996_INDEX_2;
    /**
     * Thirty values: two below 2130000000, then 28 above, with no position constants.
     */
    public static final int[] ATTRS_16842927_30;
    /**
     * Eight values: seven below 2130000000, then 2130968667.
     */
    public static final int[] ATTRS_16842804_8;
    /**
     * Twelve values. The first eleven equal positions 1 to 11 of ATTRS_16843551_19, and the
     * twelfth is 2130969761.
     */
    public static final int[] ATTRS_16843552;
    /**
     * Eleven values: 16842960, then ten above 2130000000.
     */
    public static final int[] ATTRS_16842960_11;
    /**
     * Five values: 2130968883, then the consecutive values 2130969484 to 2130969487.
     */
    public static final int[] ATTRS_2130968883;
    /**
     * Five values: 16842752 and 16842970, then three above 2130000000.
     */
    public static final int[] ATTRS_16842752;
    /**
     * Three values: 16842964, 2130968667 and 2130968668.
     */
    public static final int[] ATTRS_16842964_3;
    /**
     * One-element array holding 16842948, the value that opens several longer tables here.
     */
    public static final int[] ATTRS_16842948_1;
    /**
     * Three values. 16842994 at position 1 is also the first value of ATTRS_16842994.
     */
    public static final int[] ATTRS_16842960_3;

    static {
        // Runs once, when the class is first initialized, and must assign every blank final field
        // exactly once. Java rejects a missing or repeated assignment at compile time, so any
        // field added above needs its value here. No assignment reads another field, so the order
        // of these statements does not change any result.
        ATTRS_2130968658_29 = new int[]{2130968658, 2130968665, 2130968666, 2130968886, 2130968887, 2130968888, 2130968889, 2130968890,
                2130968891, 2130968930, 2130968949, 2130968950, 2130968982, 2130969100, 2130969108, 2130969114,
                2130969115, 2130969119, 2130969138, 2130969160, 2130969283, 2130969411, 2130969459, 2130969466,
                2130969467, 2130969587, 2130969591, 2130969721, 2130969735};
        ATTRS_16842931_1 = new int[]{16842931};
        ATTRS_16843071_1 = new int[]{16843071};
        // The allocation creates a new zero-length array; NO_ATTRS gets its own separate one
        // further down.
        EMPTY_ATTRS = new int[0];
        ATTRS_2130968658_6 = new int[]{2130968658, 2130968665, 2130968811, 2130969100, 2130969591, 2130969735};
        ATTRS_2130969009 = new int[]{2130969009, 2130969144};
        ATTRS_16842994 = new int[]{16842994, 2130968725, 2130968728, 2130969272, 2130969273, 2130969407, 2130969530, 2130969539};
        ATTRS_16843036_6 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        ATTRS_16842960_16843161 = new int[]{16842960, 16843161};
        ATTRS_16843161_4 = new int[]{16843161, 16843849, 16843850, 16843851};
        ATTRS_16842964_9 = new int[]{16842964, 16843919, 16844096, 2130968982, 2130969010, 2130969261, 2130969262, 2130969263,
                2130969577};
        ATTRS_2130969568 = new int[]{2130969568, 2130969569, 2130969573, 2130969574};
        ATTRS_2130969257 = new int[]{2130969257, 2130969258, 2130969259};
        // Nothing ties these numbers to the array literal above. If that array shrank to two
        // values, INDEX_2 would throw ArrayIndexOutOfBoundsException when used.
        ATTRS_2130969257_INDEX_0 = 0;
        ATTRS_2130969257_INDEX_1 = 1;
        ATTRS_2130969257_INDEX_2 = 2;
        NO_ATTRS = new int[0];
        ATTRS_16843033 = new int[]{16843033, 2130969557, 2130969718, 2130969719};
        ATTRS_16843074 = new int[]{16843074, 2130969714, 2130969715, 2130969716};
        ATTRS_16842804_7 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        ATTRS_16842804_22 = new int[]{16842804, 2130968652, 2130968653, 2130968654, 2130968655, 2130968656, 2130968962, 2130968963,
                2130968964, 2130968965, 2130968967, 2130968968, 2130968969, 2130968970, 2130968986, 2130969042,
                2130969078, 2130969087, 2130969186, 2130969265, 2130969633, 2130969688};
        ATTRS_16842839 = new int[]{16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
                2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
                2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
                2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
                2130968609, 2130968610, 2130968614, 2130968619, 2130968620, 2130968621, 2130968622, 2130968650,
                2130968695, 2130968717, 2130968718, 2130968719, 2130968720, 2130968721, 2130968730, 2130968731,
                2130968758, 2130968769, 2130968824, 2130968825, 2130968826, 2130968828, 2130968829, 2130968830,
                2130968831, 2130968850, 2130968852, 2130968872, 2130968901, 2130968946, 2130968947, 2130968948,
                2130968952, 2130968957, 2130968975, 2130968976, 2130968979, 2130968980, 2130968981, 2130969114,
                2130969132, 2130969268, 2130969269, 2130969270, 2130969271, 2130969274, 2130969275, 2130969276,
                2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969436, 2130969437,
                2130969438, 2130969458, 2130969460, 2130969474, 2130969476, 2130969477, 2130969478, 2130969503,
                2130969504, 2130969505, 2130969506, 2130969549, 2130969550, 2130969598, 2130969656, 2130969658,
                2130969659, 2130969660, 2130969662, 2130969663, 2130969664, 2130969665, 2130969676, 2130969677,
                2130969738, 2130969739, 2130969741, 2130969742, 2130969794, 2130969808, 2130969809, 2130969810,
                2130969811, 2130969812, 2130969813, 2130969814, 2130969815, 2130969816, 2130969817};
        ATTRS_2130968659 = new int[]{2130968659, 2130968669, 2130968670, 2130968672, 2130968673, 2130968674, 2130969116, 2130969117,
                2130969339, 2130969417, 2130969792, 2130969793};
        // The twelve assignments run 0 to 11 with no gaps, matching the array's length of 12.
        ATTRS_2130968659_INDEX_0 = 0;
        ATTRS_2130968659_INDEX_1 = 1;
        ATTRS_2130968659_INDEX_2 = 2;
        ATTRS_2130968659_INDEX_3 = 3;
        ATTRS_2130968659_INDEX_4 = 4;
        ATTRS_2130968659_INDEX_5 = 5;
        ATTRS_2130968659_INDEX_6 = 6;
        ATTRS_2130968659_INDEX_7 = 7;
        ATTRS_2130968659_INDEX_8 = 8;
        ATTRS_2130968659_INDEX_9 = 9;
        ATTRS_2130968659_INDEX_10 = 10;
        ATTRS_2130968659_INDEX_11 = 11;
        ATTRS_16843065 = new int[]{16843065, 2130969105, 2130969139, 2130969351, 2130969523, 2130969525, 2130969750, 2130969753,
                2130969758};
        ATTRS_2130968618 = new int[]{2130968618, 2130968667, 2130968982, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032,
                2130969033, 2130969034, 2130969109, 2130969347, 2130969410, 2130969429, 2130969431, 2130969432,
                2130969488};
        ATTRS_16843072 = new int[]{16843072, 2130968876, 2130969154};
        ATTRS_16843039_24 = new int[]{16843039, 16843040, 16843840, 2130968667, 2130968681, 2130968682, 2130968683, 2130968684,
                2130968685, 2130968687, 2130968688, 2130968689, 2130968690, 2130969094, 2130969288, 2130969289,
                2130969290, 2130969429, 2130969431, 2130969432, 2130969435, 2130969510, 2130969518, 2130969522};
        // The values run 0 to 21 and then 23, matching the declarations; a constant for 22 would
        // read 2130969518.
        ATTRS_16843039_24_INDEX_0 = 0;
        ATTRS_16843039_24_INDEX_1 = 1;
        ATTRS_16843039_24_INDEX_2 = 2;
        ATTRS_16843039_24_INDEX_3 = 3;
        ATTRS_16843039_24_INDEX_4 = 4;
        ATTRS_16843039_24_INDEX_5 = 5;
        ATTRS_16843039_24_INDEX_6 = 6;
        ATTRS_16843039_24_INDEX_7 = 7;
        ATTRS_16843039_24_INDEX_8 = 8;
        ATTRS_16843039_24_INDEX_9 = 9;
        ATTRS_16843039_24_INDEX_10 = 10;
        ATTRS_16843039_24_INDEX_11 = 11;
        ATTRS_16843039_24_INDEX_12 = 12;
        ATTRS_16843039_24_INDEX_13 = 13;
        ATTRS_16843039_24_INDEX_14 = 14;
        ATTRS_16843039_24_INDEX_15 = 15;
        ATTRS_16843039_24_INDEX_16 = 16;
        ATTRS_16843039_24_INDEX_17 = 17;
        ATTRS_16843039_24_INDEX_18 = 18;
        ATTRS_16843039_24_INDEX_19 = 19;
        ATTRS_16843039_24_INDEX_20 = 20;
        ATTRS_16843039_24_INDEX_21 = 21;
        ATTRS_16843039_24_INDEX_23 = 23;
        ATTRS_2130968623 = new int[]{2130968623};
        ATTRS_2130969473 = new int[]{2130969473, 2130969521};
        ATTRS_16843071_13 = new int[]{16843071, 16843072, 2130968735, 2130968736, 2130968737, 2130968739, 2130968740, 2130968741,
                2130968892, 2130968893, 2130968895, 2130968896, 2130968898};
        ATTRS_16843016 = new int[]{16843016, 2130968755, 2130968756, 2130968757};
        ATTRS_16842804_42 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968761, 2130968762,
                2130968766, 2130968767, 2130968770, 2130968771, 2130968772, 2130968774, 2130968775, 2130968776,
                2130968777, 2130968778, 2130968779, 2130968780, 2130968785, 2130968786, 2130968787, 2130968789,
                2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968809, 2130968810, 2130968998,
                2130969106, 2130969120, 2130969124, 2130969490, 2130969510, 2130969518, 2130969527, 2130969678,
                2130969693};
        // Position 38 is skipped in these assignments as in the declarations, so position 37 reads
        // 2130969510 and position 39 reads 2130969527.
        ATTRS_16842804_42_INDEX_0 = 0;
        ATTRS_16842804_42_INDEX_1 = 1;
        ATTRS_16842804_42_INDEX_2 = 2;
        ATTRS_16842804_42_INDEX_3 = 3;
        ATTRS_16842804_42_INDEX_4 = 4;
        ATTRS_16842804_42_INDEX_5 = 5;
        ATTRS_16842804_42_INDEX_6 = 6;
        ATTRS_16842804_42_INDEX_7 = 7;
        ATTRS_16842804_42_INDEX_8 = 8;
        ATTRS_16842804_42_INDEX_9 = 9;
        ATTRS_16842804_42_INDEX_10 = 10;
        ATTRS_16842804_42_INDEX_11 = 11;
        ATTRS_16842804_42_INDEX_12 = 12;
        ATTRS_16842804_42_INDEX_13 = 13;
        ATTRS_16842804_42_INDEX_14 = 14;
        ATTRS_16842804_42_INDEX_15 = 15;
        ATTRS_16842804_42_INDEX_16 = 16;
        ATTRS_16842804_42_INDEX_17 = 17;
        ATTRS_16842804_42_INDEX_18 = 18;
        ATTRS_16842804_42_INDEX_19 = 19;
        ATTRS_16842804_42_INDEX_20 = 20;
        ATTRS_16842804_42_INDEX_21 = 21;
        ATTRS_16842804_42_INDEX_22 = 22;
        ATTRS_16842804_42_INDEX_23 = 23;
        ATTRS_16842804_42_INDEX_24 = 24;
        ATTRS_16842804_42_INDEX_25 = 25;
        ATTRS_16842804_42_INDEX_26 = 26;
        ATTRS_16842804_42_INDEX_27 = 27;
        ATTRS_16842804_42_INDEX_28 = 28;
        ATTRS_16842804_42_INDEX_29 = 29;
        ATTRS_16842804_42_INDEX_30 = 30;
        ATTRS_16842804_42_INDEX_31 = 31;
        ATTRS_16842804_42_INDEX_32 = 32;
        ATTRS_16842804_42_INDEX_33 = 33;
        ATTRS_16842804_42_INDEX_34 = 34;
        ATTRS_16842804_42_INDEX_35 = 35;
        ATTRS_16842804_42_INDEX_36 = 36;
        ATTRS_16842804_42_INDEX_37 = 37;
        ATTRS_16842804_42_INDEX_39 = 39;
        ATTRS_16842804_42_INDEX_40 = 40;
        ATTRS_16842804_42_INDEX_41 = 41;
        ATTRS_2130968760 = new int[]{2130968760, 2130968781, 2130968782, 2130968783, 2130969507, 2130969540, 2130969541};
        ATTRS_2130969140 = new int[]{2130969140, 2130969142, 2130969143};
        ATTRS_2130968800 = new int[]{2130968800, 2130968803};
        ATTRS_2130968800_INDEX_0 = 0;
        ATTRS_2130968800_INDEX_1 = 1;
        ATTRS_2130968801 = new int[]{2130968801, 2130969319, 2130969508};
        ATTRS_2130968801_INDEX_0 = 0;
        ATTRS_2130968801_INDEX_1 = 1;
        ATTRS_2130968801_INDEX_2 = 2;
        ATTRS_2130968815 = new int[]{2130968815, 2130968816, 2130968817, 2130968899, 2130969012, 2130969013, 2130969014, 2130969015,
                2130969016, 2130969017, 2130969018, 2130969019, 2130969027, 2130969089, 2130969342, 2130969497,
                2130969499, 2130969578, 2130969721, 2130969723, 2130969724, 2130969731, 2130969734, 2130969737};
        ATTRS_2130969195 = new int[]{2130969195, 2130969196};
        ATTRS_16843173_5 = new int[]{16843173, 16843551, 16844359, 2130968624, 2130969182};
        ATTRS_16843015_4 = new int[]{16843015, 2130968722, 2130968732, 2130968733};
        ATTRS_16842948_124 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968638, 2130968641,
                2130968676, 2130968677, 2130968678, 2130968754, 2130968881, 2130968882, 2130968961, 2130969058,
                2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066,
                2130969067, 2130969068, 2130969069, 2130969070, 2130969072, 2130969073, 2130969074, 2130969075,
                2130969076, 2130969096, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202,
                2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210,
                2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218,
                2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226,
                2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234,
                2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242,
                2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251,
                2130969252, 2130969255, 2130969260, 2130969401, 2130969402, 2130969444, 2130969451, 2130969456,
                2130969468, 2130969469, 2130969470, 2130969761, 2130969763, 2130969765, 2130969799};
        ATTRS_16842948_115 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
                16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
                16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968676, 2130968677, 2130968678,
                2130968754, 2130968793, 2130968794, 2130968795, 2130968796, 2130968797, 2130968878, 2130968881,
                2130968882, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064,
                2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969072, 2130969073,
                2130969074, 2130969075, 2130969076, 2130969096, 2130969189, 2130969197, 2130969198, 2130969199,
                2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207,
                2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215,
                2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223,
                2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231,
                2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239,
                2130969240, 2130969241, 2130969242, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248,
                2130969249, 2130969250, 2130969251, 2130969252, 2130969255, 2130969256, 2130969260};
        ATTRS_2130968884 = new int[]{2130968884, 2130969455};
        ATTRS_16842948_122 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
                16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                2130968638, 2130968641, 2130968676, 2130968677, 2130968678, 2130968754, 2130968877, 2130968881,
                2130968882, 2130968945, 2130968961, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062,
                2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070,
                2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969096, 2130969197, 2130969198,
                2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206,
                2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214,
                2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223,
                2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231,
                2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969239, 2130969240,
                2130969241, 2130969242, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249,
                2130969250, 2130969251, 2130969252, 2130969255, 2130969260, 2130969401, 2130969402, 2130969444,
                2130969451, 2130969456, 2130969470, 2130969763, 2130969765};
        ATTRS_2130969181 = new int[]{2130969181, 2130969576};
        ATTRS_16842931_7 = new int[]{16842931, 2130969192, 2130969193, 2130969194, 2130969243, 2130969253, 2130969254};
        ATTRS_2130968648 = new int[]{2130968648, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968931,
                2130968932, 2130968933, 2130969349};
        ATTRS_2130968646 = new int[]{2130968646, 2130968647, 2130968675, 2130968823, 2130968966, 2130969093, 2130969548, 2130969699};
        ATTRS_2130968982 = new int[]{2130968982};
        ATTRS_2130968814 = new int[]{2130968814, 2130968982, 2130969020, 2130969021, 2130969106, 2130969527, 2130969532};
        ATTRS_2130968679_2 = new int[]{2130968679, 2130968680};
        ATTRS_2130968679_2_INDEX_0 = 0;
        ATTRS_2130968679_2_INDEX_1 = 1;
        ATTRS_16842766_17 = new int[]{16842766, 2130968667, 2130968668, 2130968694, 2130968982, 2130968998, 2130969035, 2130969036,
                2130969106, 2130969118, 2130969341, 2130969465, 2130969490, 2130969510, 2130969518, 2130969527,
                2130969788};
        ATTRS_2130968679_1 = new int[]{2130968679};
        ATTRS_2130968679_1_INDEX_0 = 0;
        ATTRS_2130969171 = new int[]{2130969171, 2130969266};
        ATTRS_2130969079 = new int[]{2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085};
        ATTRS_16844082 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969077, 2130969086, 2130969087, 2130969088,
                2130969770};
        ATTRS_16843017 = new int[]{16843017, 16843264, 2130969091};
        ATTRS_16843017_INDEX_0 = 0;
        ATTRS_16843017_INDEX_1 = 1;
        ATTRS_16843017_INDEX_2 = 2;
        ATTRS_16842755_3 = new int[]{16842755, 16842960, 16842961};
        ATTRS_16842755_2 = new int[]{16842755, 16842961};
        ATTRS_16843165 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        ATTRS_16843173_2 = new int[]{16843173, 16844052};
        ATTRS_2130968637 = new int[]{2130968637, 2130968691, 2130968713, 2130968900, 2130968921, 2130969133, 2130969134, 2130969135,
                2130969136, 2130969427, 2130969492, 2130969493, 2130969494, 2130969801};
        ATTRS_2130969288 = new int[]{2130969288, 2130969289, 2130969290, 2130969429, 2130969431, 2130969432, 2130969435};
        ATTRS_16843551_19 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130968923, 2130969092, 2130969401, 2130969403, 2130969761, 2130969763,
                2130969765};
        ATTRS_16843551_TO_2130969807 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968923, 2130969092, 2130969401, 2130969403, 2130969763, 2130969765, 2130969803,
                2130969804, 2130969805, 2130969806, 2130969807};
        ATTRS_2130968923 = new int[]{2130968923, 2130968961, 2130969092, 2130969179, 2130969403, 2130969444, 2130969446, 2130969447,
                2130969448, 2130969449, 2130969542, 2130969763};
        ATTRS_16843551_TO_2130969806 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968923, 2130969092, 2130969401, 2130969403, 2130969763, 2130969765, 2130969802,
                2130969803, 2130969804, 2130969805, 2130969806};
        ATTRS_2130969092 = new int[]{2130969092, 2130969403, 2130969404, 2130969405, 2130969419, 2130969421, 2130969422, 2130969767,
                2130969768, 2130969769, 2130969796, 2130969797, 2130969798};
        ATTRS_16842948_76 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                2130968676, 2130968677, 2130968678, 2130968754, 2130968881, 2130968882, 2130969096, 2130969197,
                2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205,
                2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213,
                2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221,
                2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229,
                2130969230, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238,
                2130969239, 2130969240, 2130969241, 2130969242, 2130969244, 2130969245, 2130969246, 2130969247,
                2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969255, 2130969260, 2130969340,
                2130969344, 2130969350, 2130969354};
        ATTRS_16842927_9 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968950, 2130968955, 2130969345, 2130969526};
        ATTRS_16842931_4 = new int[]{16842931, 16842996, 16842997, 16843137};
        ATTRS_2130969137 = new int[]{2130969137, 2130969141};
        ATTRS_16843436 = new int[]{16843436, 16843437};
        ATTRS_2130968660 = new int[]{2130968660, 2130968661, 2130968662, 2130968663};
        ATTRS_2130969291 = new int[]{2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296};
        ATTRS_16843296 = new int[]{16843296, 16843916, 2130969535, 2130969536, 2130969537, 2130969538};
        ATTRS_16843296_INDEX_0 = 0;
        ATTRS_16843296_INDEX_1 = 1;
        ATTRS_16843296_INDEX_2 = 2;
        ATTRS_16843296_INDEX_3 = 3;
        ATTRS_16843296_INDEX_4 = 4;
        ATTRS_16843296_INDEX_5 = 5;
        ATTRS_16842964_22 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968667, 2130968668, 2130968909,
                2130968982, 2130969119, 2130969121, 2130969122, 2130969123, 2130969125, 2130969126, 2130969490,
                2130969510, 2130969518, 2130969579, 2130969580, 2130969736};
        ATTRS_16842964_22_INDEX_0 = 0;
        ATTRS_16842964_22_INDEX_1 = 1;
        ATTRS_16842964_22_INDEX_2 = 2;
        ATTRS_16842964_22_INDEX_3 = 3;
        ATTRS_16842964_22_INDEX_4 = 4;
        ATTRS_16842964_22_INDEX_5 = 5;
        ATTRS_16842964_22_INDEX_6 = 6;
        ATTRS_16842964_22_INDEX_7 = 7;
        ATTRS_16842964_22_INDEX_8 = 8;
        ATTRS_16842964_22_INDEX_9 = 9;
        ATTRS_16842964_22_INDEX_10 = 10;
        ATTRS_16842964_22_INDEX_11 = 11;
        ATTRS_16842964_22_INDEX_12 = 12;
        ATTRS_16842964_22_INDEX_13 = 13;
        ATTRS_16842964_22_INDEX_14 = 14;
        ATTRS_16842964_22_INDEX_15 = 15;
        ATTRS_16842964_22_INDEX_16 = 16;
        ATTRS_16842964_22_INDEX_19 = 19;
        ATTRS_16842964_22_INDEX_20 = 20;
        ATTRS_16842964_22_INDEX_21 = 21;
        ATTRS_16842766_4 = new int[]{16842766, 2130968759, 2130969507, 2130969541};
        ATTRS_16842766_4_INDEX_0 = 0;
        ATTRS_16842766_4_INDEX_1 = 1;
        ATTRS_16842766_4_INDEX_2 = 2;
        ATTRS_16842766_4_INDEX_3 = 3;
        ATTRS_16843277 = new int[]{16843277, 2130968934, 2130968935, 2130968936, 2130968937, 2130969416, 2130969475, 2130969818,
                2130969819, 2130969820};
        ATTRS_16843277_INDEX_1 = 1;
        ATTRS_16843277_INDEX_2 = 2;
        ATTRS_16843277_INDEX_3 = 3;
        ATTRS_16843277_INDEX_4 = 4;
        ATTRS_16843277_INDEX_6 = 6;
        ATTRS_16843277_INDEX_7 = 7;
        ATTRS_16843277_INDEX_8 = 8;
        ATTRS_16843277_INDEX_9 = 9;
        ATTRS_16843191 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969152, 2130969164, 2130969165, 2130969172,
                2130969173, 2130969177};
        ATTRS_16843191_INDEX_0 = 0;
        ATTRS_16843191_INDEX_1 = 1;
        ATTRS_16843191_INDEX_2 = 2;
        ATTRS_16843191_INDEX_3 = 3;
        ATTRS_16843191_INDEX_4 = 4;
        ATTRS_16843191_INDEX_5 = 5;
        ATTRS_16843191_INDEX_6 = 6;
        ATTRS_16843191_INDEX_7 = 7;
        ATTRS_16843191_INDEX_8 = 8;
        ATTRS_16843191_INDEX_9 = 9;
        ATTRS_16843237 = new int[]{16843237, 2130968738, 2130968761, 2130968763, 2130968764, 2130968765, 2130968766, 2130969490,
                2130969510, 2130969518, 2130969570, 2130969579, 2130969580};
        ATTRS_16843015_11 = new int[]{16843015, 2130968722, 2130968724, 2130968726, 2130968727, 2130968732, 2130968753, 2130968768,
                2130968999, 2130969006, 2130969790};
        ATTRS_16843015_11_INDEX_0 = 0;
        ATTRS_16843015_11_INDEX_1 = 1;
        ATTRS_16843015_11_INDEX_2 = 2;
        ATTRS_16843015_11_INDEX_3 = 3;
        ATTRS_16843015_11_INDEX_4 = 4;
        ATTRS_16843015_11_INDEX_6 = 6;
        ATTRS_16843015_11_INDEX_7 = 7;
        ATTRS_16843015_11_INDEX_8 = 8;
        ATTRS_16843015_11_INDEX_9 = 9;
        ATTRS_16843015_11_INDEX_10 = 10;
        ATTRS_2130969571 = new int[]{2130969571, 2130969572};
        ATTRS_2130968951 = new int[]{2130968951, 2130968953, 2130968954, 2130968956, 2130969187};
        ATTRS_2130968732 = new int[]{2130968732, 2130969790};
        ATTRS_2130968732_INDEX_0 = 0;
        ATTRS_2130968732_INDEX_1 = 1;
        ATTRS_2130969510 = new int[]{2130969510, 2130969518};
        ATTRS_2130969510_INDEX_0 = 0;
        ATTRS_2130969510_INDEX_1 = 1;
        ATTRS_2130969702 = new int[]{2130969702, 2130969703, 2130969704, 2130969754, 2130969755, 2130969756};
        ATTRS_16843958 = new int[]{16843958, 16844159, 2130969265};
        ATTRS_16843958_INDEX_0 = 0;
        ATTRS_16843958_INDEX_1 = 1;
        ATTRS_16843958_INDEX_2 = 2;
        ATTRS_16842804_16844159 = new int[]{16842804, 16844159, 2130969265};
        ATTRS_16842804_16844159_INDEX_0 = 0;
        ATTRS_16842804_16844159_INDEX_1 = 1;
        ATTRS_16842804_16844159_INDEX_2 = 2;
        ATTRS_2130968802 = new int[]{2130968802, 2130969180};
        ATTRS_2130969284 = new int[]{2130969284, 2130969286, 2130969410, 2130969588, 2130969722};
        ATTRS_2130969284_INDEX_0 = 0;
        ATTRS_2130969284_INDEX_1 = 1;
        ATTRS_2130969284_INDEX_2 = 2;
        ATTRS_2130969284_INDEX_3 = 3;
        ATTRS_2130969284_INDEX_4 = 4;
        ATTRS_16842766_6 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        ATTRS_16842754_23 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968636, 2130968885,
                2130969125, 2130969126, 2130969418, 2130969524, 2130969744};
        ATTRS_16842926 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969464, 2130969581};
        ATTRS_2130969355 = new int[]{2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360};
        ATTRS_2130968638 = new int[]{2130968638, 2130968641, 2130968961, 2130969400, 2130969402, 2130969444, 2130969468, 2130969469,
                2130969470, 2130969763};
        ATTRS_2130969420 = new int[]{2130969420, 2130969423};
        ATTRS_2130968644 = new int[]{2130968644, 2130968922, 2130969189, 2130969361, 2130969401, 2130969528};
        ATTRS_2130968938 = new int[]{2130968938, 2130969190};
        ATTRS_2130969630 = new int[]{2130969630, 2130969631, 2130969632};
        ATTRS_16843093 = new int[]{16843093, 16843097, 16843173, 2130969287, 2130969510};
        ATTRS_2130968667 = new int[]{2130968667, 2130968982, 2130969150, 2130969151, 2130969156, 2130969157, 2130969161, 2130969162,
                2130969163, 2130969175, 2130969176, 2130969177, 2130969185, 2130969346};
        ATTRS_2130969099 = new int[]{2130969099, 2130969159, 2130969348, 2130969429, 2130969435};
        ATTRS_16842931_35 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968697, 2130968953, 2130968954, 2130968972,
                2130968982, 2130969099, 2130969151, 2130969153, 2130969155, 2130969156, 2130969157, 2130969158,
                2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170,
                2130969174, 2130969177, 2130969178, 2130969346, 2130969510, 2130969518, 2130969582, 2130969583,
                2130969584, 2130969585, 2130969745};
        ATTRS_2130968799 = new int[]{2130968799, 2130969629};
        ATTRS_2130968649 = new int[]{2130968649, 2130968958, 2130968959, 2130968960, 2130969264, 2130969336, 2130969343, 2130969406,
                2130969414, 2130969425, 2130969491, 2130969552, 2130969553, 2130969554, 2130969555, 2130969556,
                2130969746, 2130969747, 2130969748};
        ATTRS_16843126 = new int[]{16843126, 16843465, 2130969426};
        ATTRS_2130969567 = new int[]{2130969567};
        ATTRS_16842972 = new int[]{16842972, 16843551, 2130969231, 2130969401, 2130969799};
        ATTRS_2130969319 = new int[]{2130969319};
        ATTRS_2130969319_INDEX_0 = 0;
        ATTRS_2130969352 = new int[]{2130969352, 2130969791};
        ATTRS_2130969428 = new int[]{2130969428, 2130969434};
        ATTRS_16842948_12 = new int[]{16842948, 16842987, 16842993, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041,
                2130969191, 2130969489, 2130969547, 2130969558};
        ATTRS_2130969145 = new int[]{2130969145};
        ATTRS_2130968686 = new int[]{2130968686};
        ATTRS_2130968686_INDEX_0 = 0;
        ATTRS_16842804_12 = new int[]{16842804, 16843087, 16843088, 2130968939, 2130968941, 2130968982, 2130969090, 2130969107,
                2130969410, 2130969579, 2130969580, 2130969720};
        ATTRS_16842804_27 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968639, 2130968640,
                2130968651, 2130968804, 2130968875, 2130968940, 2130969095, 2130969099, 2130969107, 2130969127,
                2130969188, 2130969471, 2130969472, 2130969500, 2130969501, 2130969502, 2130969586, 2130969595,
                2130969789, 2130969800};
        ATTRS_2130968904 = new int[]{2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968910, 2130968911, 2130968912,
                2130968913, 2130968914};
        ATTRS_2130968904_INDEX_0 = 0;
        ATTRS_2130968904_INDEX_1 = 1;
        ATTRS_2130968904_INDEX_2 = 2;
        ATTRS_2130968904_INDEX_3 = 3;
        ATTRS_2130968904_INDEX_4 = 4;
        ATTRS_2130968904_INDEX_5 = 5;
        ATTRS_2130968904_INDEX_6 = 6;
        ATTRS_2130968904_INDEX_7 = 7;
        ATTRS_2130968904_INDEX_8 = 8;
        ATTRS_2130968904_INDEX_9 = 9;
        ATTRS_2130968892 = new int[]{2130968892, 2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130969510,
                2130969518, 2130969579, 2130969580};
        ATTRS_2130968892_INDEX_0 = 0;
        ATTRS_2130968892_INDEX_1 = 1;
        ATTRS_2130968892_INDEX_2 = 2;
        ATTRS_2130968892_INDEX_3 = 3;
        ATTRS_2130968892_INDEX_4 = 4;
        ATTRS_2130968892_INDEX_5 = 5;
        ATTRS_2130968892_INDEX_6 = 6;
        ATTRS_2130968892_INDEX_9 = 9;
        ATTRS_2130968892_INDEX_10 = 10;
        ATTRS_16843039_8 = new int[]{16843039, 16843040, 16843840, 2130968667, 2130968681, 2130968903, 2130969510, 2130969518};
        ATTRS_16843039_8_INDEX_2 = 2;
        ATTRS_16843039_8_INDEX_3 = 3;
        ATTRS_16843039_8_INDEX_4 = 4;
        ATTRS_16843039_8_INDEX_5 = 5;
        ATTRS_16843039_8_INDEX_6 = 6;
        ATTRS_16842766_23 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969097, 2130969098, 2130969183, 2130969184,
                2130969353, 2130969700, 2130969701, 2130969705, 2130969706, 2130969707, 2130969711, 2130969712,
                2130969713, 2130969717, 2130969750, 2130969751, 2130969752, 2130969757};
        ATTRS_2130969544 = new int[]{2130969544, 2130969545, 2130969546};
        ATTRS_16843039_10 = new int[]{16843039, 2130968612, 2130968642, 2130968664, 2130968667, 2130968668, 2130968982, 2130969337,
                2130969510, 2130969518};
        ATTRS_16843039_10_INDEX_0 = 0;
        ATTRS_16843039_10_INDEX_1 = 1;
        ATTRS_16843039_10_INDEX_2 = 2;
        ATTRS_16843039_10_INDEX_3 = 3;
        ATTRS_16843039_10_INDEX_4 = 4;
        ATTRS_16843039_10_INDEX_5 = 5;
        ATTRS_16843039_10_INDEX_6 = 6;
        ATTRS_16843039_10_INDEX_7 = 7;
        ATTRS_16843039_10_INDEX_8 = 8;
        ATTRS_16843039_10_INDEX_9 = 9;
        ATTRS_16842930 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969459};
        ATTRS_16842960_2130968883 = new int[]{16842960, 2130968883};
        // Same literals as ATTRS_16843036_6, but this allocation gives a distinct array object.
        ATTRS_16843036_6_COPY = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        ATTRS_16843161_1 = new int[]{16843161};
        ATTRS_2130968942 = new int[]{2130968942};
        ATTRS_16843044 = new int[]{16843044, 16843045, 16843074, 2130969529, 2130969551, 2130969596, 2130969597, 2130969599,
                2130969708, 2130969709, 2130969710, 2130969749, 2130969759, 2130969760};
        ATTRS_2130969790 = new int[]{2130969790};
        ATTRS_16842754_3 = new int[]{16842754, 16842994, 16843087};
        ATTRS_16842754_3_INDEX_0 = 0;
        ATTRS_16842754_3_INDEX_1 = 1;
        ATTRS_16842754_3_INDEX_2 = 2;
        ATTRS_2130969600 = new int[]{2130969600, 2130969601, 2130969602, 2130969603, 2130969604, 2130969605, 2130969606, 2130969607,
                2130969608, 2130969609, 2130969610, 2130969611, 2130969612, 2130969613, 2130969614, 2130969615,
                2130969616, 2130969617, 2130969618, 2130969619, 2130969620, 2130969621, 2130969623, 2130969624,
                2130969626, 2130969627, 2130969628};
        // Constants 0 to 26 cover every slot of the 27-value array above.
        ATTRS_2130969600_INDEX_0 = 0;
        ATTRS_2130969600_INDEX_1 = 1;
        ATTRS_2130969600_INDEX_2 = 2;
        ATTRS_2130969600_INDEX_3 = 3;
        ATTRS_2130969600_INDEX_4 = 4;
        ATTRS_2130969600_INDEX_5 = 5;
        ATTRS_2130969600_INDEX_6 = 6;
        ATTRS_2130969600_INDEX_7 = 7;
        ATTRS_2130969600_INDEX_8 = 8;
        ATTRS_2130969600_INDEX_9 = 9;
        ATTRS_2130969600_INDEX_10 = 10;
        ATTRS_2130969600_INDEX_11 = 11;
        ATTRS_2130969600_INDEX_12 = 12;
        ATTRS_2130969600_INDEX_13 = 13;
        ATTRS_2130969600_INDEX_14 = 14;
        ATTRS_2130969600_INDEX_15 = 15;
        ATTRS_2130969600_INDEX_16 = 16;
        ATTRS_2130969600_INDEX_17 = 17;
        ATTRS_2130969600_INDEX_18 = 18;
        ATTRS_2130969600_INDEX_19 = 19;
        ATTRS_2130969600_INDEX_20 = 20;
        ATTRS_2130969600_INDEX_21 = 21;
        ATTRS_2130969600_INDEX_22 = 22;
        ATTRS_2130969600_INDEX_23 = 23;
        ATTRS_2130969600_INDEX_24 = 24;
        ATTRS_2130969600_INDEX_25 = 25;
        ATTRS_2130969600_INDEX_26 = 26;
        ATTRS_16842901 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130969078, 2130969087, 2130969633, 2130969688};
        ATTRS_16842901_INDEX_0 = 0;
        ATTRS_16842901_INDEX_1 = 1;
        ATTRS_16842901_INDEX_2 = 2;
        ATTRS_16842901_INDEX_3 = 3;
        ATTRS_16842901_INDEX_4 = 4;
        ATTRS_16842901_INDEX_5 = 5;
        ATTRS_16842901_INDEX_6 = 6;
        ATTRS_16842901_INDEX_7 = 7;
        ATTRS_16842901_INDEX_8 = 8;
        ATTRS_16842901_INDEX_9 = 9;
        ATTRS_16842901_INDEX_10 = 10;
        ATTRS_16842901_INDEX_12 = 12;
        ATTRS_16842901_INDEX_14 = 14;
        ATTRS_2130969683 = new int[]{2130969683};
        ATTRS_2130969683_INDEX_0 = 0;
        ATTRS_16842766_72 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968702, 2130968703,
                2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711,
                2130968712, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130968988,
                2130968989, 2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130968995, 2130969000,
                2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969007, 2130969008, 2130969011,
                2130969101, 2130969102, 2130969103, 2130969104, 2130969110, 2130969111, 2130969112, 2130969113,
                2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969452, 2130969453, 2130969454,
                2130969461, 2130969462, 2130969463, 2130969510, 2130969518, 2130969560, 2130969561, 2130969562,
                2130969563, 2130969564, 2130969565, 2130969566, 2130969592, 2130969593, 2130969594};
        // Assignments 0 to 59 and 62 to 71 match the declared constants; 60 and 61 get none.
        ATTRS_16842766_72_INDEX_0 = 0;
        ATTRS_16842766_72_INDEX_1 = 1;
        ATTRS_16842766_72_INDEX_2 = 2;
        ATTRS_16842766_72_INDEX_3 = 3;
        ATTRS_16842766_72_INDEX_4 = 4;
        ATTRS_16842766_72_INDEX_5 = 5;
        ATTRS_16842766_72_INDEX_6 = 6;
        ATTRS_16842766_72_INDEX_7 = 7;
        ATTRS_16842766_72_INDEX_8 = 8;
        ATTRS_16842766_72_INDEX_9 = 9;
        ATTRS_16842766_72_INDEX_10 = 10;
        ATTRS_16842766_72_INDEX_11 = 11;
        ATTRS_16842766_72_INDEX_12 = 12;
        ATTRS_16842766_72_INDEX_13 = 13;
        ATTRS_16842766_72_INDEX_14 = 14;
        ATTRS_16842766_72_INDEX_15 = 15;
        ATTRS_16842766_72_INDEX_16 = 16;
        ATTRS_16842766_72_INDEX_17 = 17;
        ATTRS_16842766_72_INDEX_18 = 18;
        ATTRS_16842766_72_INDEX_19 = 19;
        ATTRS_16842766_72_INDEX_20 = 20;
        ATTRS_16842766_72_INDEX_21 = 21;
        ATTRS_16842766_72_INDEX_22 = 22;
        ATTRS_16842766_72_INDEX_23 = 23;
        ATTRS_16842766_72_INDEX_24 = 24;
        ATTRS_16842766_72_INDEX_25 = 25;
        ATTRS_16842766_72_INDEX_26 = 26;
        ATTRS_16842766_72_INDEX_27 = 27;
        ATTRS_16842766_72_INDEX_28 = 28;
        ATTRS_16842766_72_INDEX_29 = 29;
        ATTRS_16842766_72_INDEX_30 = 30;
        ATTRS_16842766_72_INDEX_31 = 31;
        ATTRS_16842766_72_INDEX_32 = 32;
        ATTRS_16842766_72_INDEX_33 = 33;
        ATTRS_16842766_72_INDEX_34 = 34;
        ATTRS_16842766_72_INDEX_35 = 35;
        ATTRS_16842766_72_INDEX_36 = 36;
        ATTRS_16842766_72_INDEX_37 = 37;
        ATTRS_16842766_72_INDEX_38 = 38;
        ATTRS_16842766_72_INDEX_39 = 39;
        ATTRS_16842766_72_INDEX_40 = 40;
        ATTRS_16842766_72_INDEX_41 = 41;
        ATTRS_16842766_72_INDEX_42 = 42;
        ATTRS_16842766_72_INDEX_43 = 43;
        ATTRS_16842766_72_INDEX_44 = 44;
        ATTRS_16842766_72_INDEX_45 = 45;
        ATTRS_16842766_72_INDEX_46 = 46;
        ATTRS_16842766_72_INDEX_47 = 47;
        ATTRS_16842766_72_INDEX_48 = 48;
        ATTRS_16842766_72_INDEX_49 = 49;
        ATTRS_16842766_72_INDEX_50 = 50;
        ATTRS_16842766_72_INDEX_51 = 51;
        ATTRS_16842766_72_INDEX_52 = 52;
        ATTRS_16842766_72_INDEX_53 = 53;
        ATTRS_16842766_72_INDEX_54 = 54;
        ATTRS_16842766_72_INDEX_55 = 55;
        ATTRS_16842766_72_INDEX_56 = 56;
        ATTRS_16842766_72_INDEX_57 = 57;
        ATTRS_16842766_72_INDEX_58 = 58;
        ATTRS_16842766_72_INDEX_59 = 59;
        ATTRS_16842766_72_INDEX_62 = 62;
        ATTRS_16842766_72_INDEX_63 = 63;
        ATTRS_16842766_72_INDEX_64 = 64;
        ATTRS_16842766_72_INDEX_65 = 65;
        ATTRS_16842766_72_INDEX_66 = 66;
        ATTRS_16842766_72_INDEX_67 = 67;
        ATTRS_16842766_72_INDEX_68 = 68;
        ATTRS_16842766_72_INDEX_69 = 69;
        ATTRS_16842766_72_INDEX_70 = 70;
        ATTRS_16842766_72_INDEX_71 = 71;
        ATTRS_16842804_2130968996 = new int[]{16842804, 2130968996, 2130968997};
        ATTRS_16842804_2130968996_INDEX_0 = 0;
        ATTRS_16842804_2130968996_INDEX_1 = 1;
        ATTRS_16842804_2130968996_INDEX_2 = 2;
        ATTRS_16842927_30 = new int[]{16842927, 16843072, 2130968723, 2130968812, 2130968813, 2130968886, 2130968887, 2130968888,
                2130968889, 2130968890, 2130968891, 2130969283, 2130969285, 2130969338, 2130969346, 2130969408,
                2130969409, 2130969459, 2130969587, 2130969589, 2130969590, 2130969721, 2130969725, 2130969726,
                2130969727, 2130969728, 2130969729, 2130969730, 2130969732, 2130969733};
        ATTRS_16842804_8 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968667};
        ATTRS_16843552 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840, 2130969761};
        ATTRS_16842960_11 = new int[]{16842960, 2130968657, 2130968879, 2130968880, 2130968977, 2130969190, 2130969398, 2130969444,
                2130969559, 2130969762, 2130969764};
        ATTRS_2130968883 = new int[]{2130968883, 2130969484, 2130969485, 2130969486, 2130969487};
        ATTRS_16842752 = new int[]{16842752, 16842970, 2130969430, 2130969433, 2130969698};
        ATTRS_16842964_3 = new int[]{16842964, 2130968667, 2130968668};
        ATTRS_16842948_1 = new int[]{16842948};
        ATTRS_16842960_3 = new int[]{16842960, 16842994, 16842995};
    }
}
