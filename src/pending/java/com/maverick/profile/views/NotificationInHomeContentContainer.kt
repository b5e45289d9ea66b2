/*
 * A ConstraintLayout that, after every layout pass, sets its top padding to the bottom inset
 * stored in InsetsHolder. It sets its bottom padding to the bottom tab controller height taken
 * from resources.
 */
package com.maverick.profile.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.lobby.R
import com.maverick.base.util.AppContextHolder
import insets.InsetsHolder

class NotificationInHomeContentContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, this.left, this.top, this.right, this.bottom)
        // This runs after super.onLayout, so a padding change shows on the layout pass that
        // setPadding requests.
        setPadding(0,InsetsHolder.insets.bottom, 0, AppContextHolder.getAppContext().resources.getDimensionPixelOffset(
            R.dimen.bottom_tab_controller_height))
    }
}
