/*
 * Attribute index constants for two styleable groups: each int[] lists attribute ids, and each
 * Group_attr constant is a position within that array, as used when reading typed attributes.
 */
package com.drabeno.lanmei;

public final class R$styleable {
    public static final int ActionBar_title = 0;
    public static final int[] ActionBar = {2130771968};
    public static final int RoundProgressBar_max = 5;
    public static final int RoundProgressBar_roundColor = 0;
    public static final int RoundProgressBar_roundProgressColor = 1;
    public static final int RoundProgressBar_roundWidth = 2;
    public static final int RoundProgressBar_style = 7;
    public static final int RoundProgressBar_textColor = 3;
    public static final int RoundProgressBar_textIsDisplayable = 6;
    public static final int RoundProgressBar_textSize = 4;
    /**
     * Eight entries at indices 0 to 7; RoundProgressBar_max = 5 selects the sixth id.
     */
    public static final int[] RoundProgressBar = {2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976};
}
