/*
 * A row for the current user's own new visitors: update writes the count as text, makes the row
 * open the visitor list for the current user's id with the count and sharing flag, and shows up to
 * three visitor slots, hiding them all first so repeated calls stay consistent.
 */
package com.maverick.profile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import androidx.core.os.bundleOf
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.throttleClick
import com.maverick.base.util.RippleUtil
import com.maverick.base.util.UserManager
import com.maverick.base.widget.ShapeLinearLayout
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.view_my_profile_visitor_blur.view.*
import community.banner.HomeNavigator

class MyProfileVisitorBlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShapeLinearLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_my_profile_visitor_blur, this, true)
        gravity = Gravity.CENTER_VERTICAL
    }

    fun update(visitorCount: Int, sharingRequired: Boolean) {
        // The number is shown unclamped, so 12 visitors reads "12" while only three slots appear.
        textNewVisitorNum.text = "$visitorCount"
        RippleUtil.applyRippleBackground(this, 16f)
        // The current user id is read when update runs, not when the row is tapped.
        throttleClick {
            HomeNavigator.navigateMain(
                R.id.action_global_visitor_list, bundleOf(
                    "userId" to UserManager.getCurrentUserId(),
                    "visitor_count" to visitorCount,
                    "sharing_required" to sharingRequired
                )
            )
        }

        val visitors = listOf(viewVisitor1, viewVisitor2, viewVisitor3)
        visitors.forEach {
            it.setVisible(false)
        }

        // At most three visitor slots are shown
        val visitorIndex = if (visitorCount > 3) 3 else visitorCount
        for (index in 0 until visitorIndex) {
            visitors[index].setVisible(true)
        }
    }
}
