/*
 * A constraint layout that, after each layout pass, pads its top by the bottom edge of the screen
 * cutout and its bottom by the tab bar height, with no side padding, so a changed cutout rectangle
 * is picked up on the next layout.
 */
package com.maverick.profile.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.util.AppContext
import com.maverick.lobby.R
import app.layout.ScreenLayout

class NotificationInHomeContentContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
):ConstraintLayout(context,attrs,defStyleAttr) {
    override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)

        // Keep content below the display cutout and above the bottom tab bar
        setPadding(0, ScreenLayout.cutoutRect.bottom, 0, AppContext.getContext().resources.getDimensionPixelOffset(
            R.dimen.bottom_tab_controller_height))
    }
}
