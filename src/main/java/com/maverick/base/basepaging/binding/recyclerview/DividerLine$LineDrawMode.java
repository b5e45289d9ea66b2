/*
 * Three constants naming a draw mode: HORIZONTAL, VERTICAL or BOTH.
 */
package com.maverick.base.basepaging.binding.recyclerview;

public enum DividerLine$LineDrawMode {
        HORIZONTAL,
        VERTICAL,
        BOTH
    }
