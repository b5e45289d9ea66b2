package com.maverick.base;

import com.maverick.lobby.R;

/**
 * Styleable attribute arrays of the base widgets. The widgets read their attributes by position,
 * so each array lists its attributes in that order (radius, fill colour, line colour, dash gap,
 * dash width, line width and, for ShapeView, text colour); their names sort in the same order,
 * which keeps the generated arrays in it.
 */
public final class StyleableIds {

    public static final int[] ShapeView = R.styleable.ShapeView;

    public static final int[] ShapeLinearLayout = R.styleable.ShapeLinearLayout;

    /** OnlineStateView: border colour, then the offline-time background drawable. */
    public static final int[] onlinestateView = R.styleable.onlinestateView;

    private StyleableIds() {
    }
}
