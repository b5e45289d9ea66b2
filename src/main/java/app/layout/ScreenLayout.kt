/*
 * Process-wide screen layout state: settable notch info, screen type, cutout and safe-area
 * rectangles, plus values derived from the notch.
 */
package app.layout

import android.graphics.Rect
import com.maverick.base.thirdparty.notch.NotchHelper
import com.maverick.base.util.AppContext
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.screen.ScreenType
import com.maverick.lobby.R
import app.chat.format.DimenUtil

object ScreenLayout {

    var notchInfo: NotchHelper.NotchInfo? = null
    var screenType = ScreenType.LARGE

    var cutoutRect = Rect()
    var safeAreaRect = Rect()

    init {
        val ctx = AppContext.getContext()
        val isTablet = DensityUtil.isTablet
        val screenHeight = ctx.resources.displayMetrics.heightPixels
        val toolbarHeight = AppContext.getContext().resources.getDimensionPixelSize(R.dimen.app_toolbar_height)
    }

    val notchHeight get() = notchInfo?.notchRects?.getOrNull(0)?.height() ?: 0

    /**
     * A notch 80 px tall gives a margin of 80; with no notch (null info or no rects) the margin
     * falls back to the toolbar top margin dimension.
     */
    val toolbarTopMargin get() = if (notchHeight == 0) DimenUtil.getDimenPx(R.dimen.app_toolbar_margin_top) else notchHeight

}
