/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), not the library: PlayerBase is not served by
 * the Maven registry this build uses. Only what the app calls is here.
 */
package com.kk.taurus.playerbase.render;

/**
 * How the video is laid out in the render view. Without a ratio set, RelationAssist fits the
 * video inside its container keeping its proportions.
 */
public enum AspectRatio {
    /** Stretches the video over the whole container. */
    AspectRatio_FILL_PARENT
}
