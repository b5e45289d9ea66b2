/*
 * Holds integer resource ids for the app's bundled fonts, one constant for each font file. The
 * values run consecutively, and callers pass them to the resource system to load a typeface. The
 * private constructor stops instances from being created.
 */
package com.maverick.lobby;

public final class R$font {
    public static final int nunitosans_bold = 2131296256;
    public static final int nunitosans_extrabold = 2131296257;
    public static final int nunitosans_regular = 2131296258;
    public static final int nunitosans_semibold = 2131296259;
    public static final int sf_compact_rounded_black = 2131296260;
    public static final int sf_compact_rounded_bold = 2131296261;
    public static final int sf_compact_rounded_heavy = 2131296262;
    public static final int sf_compact_rounded_medium = 2131296263;
    public static final int sf_compact_rounded_regular = 2131296264;
    public static final int sf_pro_text_black_italic = 2131296265;

    private R$font() {}
}
