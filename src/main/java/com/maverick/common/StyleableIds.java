/*
 * Holds styleable attribute id arrays, some also exposed under a view's name. A reader uses each
 * entry's position in its array as that attribute's index. Every array lists its ids in ascending
 * order.
 */
package com.maverick.common;

public final class StyleableIds {

    public static final int[] singleAttrIds = new int[]{
            2130969967,
    };
    /**
     * Inserting an id mid-array shifts the index of each later entry, so every index a reader uses
     * would then point at a different attribute.
     */
    public static final int[] attrIdsGroupB = new int[]{
            2130968877,
            2130968878,
            2130968982,
            2130969181,
            2130970052,
    };
    public static final int[] attrIdsGroupC = new int[]{
            2130969255,
            2130969256,
            2130969257,
            2130969258,
            2130969259,
            2130969260,
            2130969261,
            2130969262,
            2130969263,
            2130969264,
            2130969265,
            2130969266,
            2130969267,
    };
    public static final int[] singleAttrIdsD = new int[]{
            2130969590,
    };
    public static final int[] attrIdsGroupE = new int[]{
            16843037,
            2130969838,
            2130969839,
            2130969840,
            2130969841,
            2130969842,
            2130969843,
            2130969844,
            2130969845,
            2130969846,
            2130969847,
            2130969848,
            2130969849,
    };
    public static final int[] attrIdsGroupF = new int[]{
            2130969954,
            2130969955,
            2130969956,
            2130969957,
    };
    public static final int[] attrIdsGroupG = new int[]{
            2130969606,
            2130969607,
            2130969608,
            2130969609,
    };
    public static final int[] attrIdsGroupH = new int[]{
            2130969815,
            2130969816,
            2130969817,
            2130969818,
            2130969819,
            2130969820,
            2130969850,
    };
    public static final int[] attrIdsGroupI = new int[]{
            2130969351,
            2130970068,
    };

    /**
     * The arrays by the views that read them (the attribute order matches the indices each view
     * reads).
     */
    public static final int[] FollowView = attrIdsGroupC;
    /**
     * These names are assigned the group arrays themselves rather than copies, so an element
     * written through either name is seen through both.
     */
    public static final int[] TriangleView = attrIdsGroupF;
    public static final int[] movingHeaderView = attrIdsGroupG;
    public static final int[] rouletteCallView = attrIdsGroupH;
    public static final int[] streakView = attrIdsGroupI;

    private StyleableIds() {
    }
}
