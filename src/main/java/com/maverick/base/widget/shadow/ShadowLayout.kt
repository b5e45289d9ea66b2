package com.maverick.base.widget.shadow

import android.content.Context
import android.util.AttributeSet
import com.maverick.base.widget.tools.ShadowFrameLayout

/**
 * A ShadowFrameLayout with the app's standard soft card shadow (4 dp blur, 1 dp down, 8 dp
 * corners), for small floating buttons such as the feed's resend button.
 */
class ShadowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShadowFrameLayout(context, attrs, defStyleAttr) {

    init {
        val density = resources.displayMetrics.density
        setShadow(SHADOW_RADIUS_DP * density, 0f, SHADOW_DY_DP * density, CORNER_RADIUS_DP * density)
    }

    companion object {
        private const val SHADOW_RADIUS_DP = 4f
        private const val SHADOW_DY_DP = 1f
        private const val CORNER_RADIUS_DP = 8f
    }
}
