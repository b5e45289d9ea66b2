/*
 * Static slot for one Typeface shared app-wide; initially null.
 */
package com.maverick.base.util;

import android.graphics.Typeface;

public class FontHolder {
    public static Typeface typeface;
}
