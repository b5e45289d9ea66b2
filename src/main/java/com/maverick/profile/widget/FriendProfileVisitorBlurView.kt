/*
 * A row summing up another user's new visitors: update builds the title from that user's cached
 * nickname, makes the whole row open the visitor list with the user id, count and sharing flag,
 * and shows one placeholder slot per visitor, up to three. update can be called again, since all
 * slots are hidden before the new count is applied.
 */
package com.maverick.profile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import androidx.core.os.bundleOf
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.throttleClick
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.util.RippleUtil
import com.maverick.base.widget.ShapeLinearLayout
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.view_friend_profile_visitor.view.*
import community.banner.HomeNavigator

class FriendProfileVisitorBlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShapeLinearLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_friend_profile_visitor, this, true)
        gravity = Gravity.CENTER_VERTICAL
    }

    fun update(userId: String, visitorCount: Int, sharingRequired: Boolean) {
        val user = AppUserManager.getCachedUser(userId)
        // A user missing from the cache gives an empty name, and the title is still formatted with
        // it.
        val userName = user?.nickname ?: ""
        textFriendNewVisitorFlag.text =
            getFormattedString(context, R.string.profile_friend_new_visitors_title, userName)
        RippleUtil.applyRippleBackground(this, 16f)
        // The bundle values are captured when update runs, not read when the row is tapped.
        throttleClick {
            HomeNavigator.navigateMain(
                R.id.action_global_visitor_list, bundleOf(
                    "userId" to userId,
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
        val visitorIndex = if (visitorCount <= 3) visitorCount else 3
        for (index in 0 until visitorIndex) {
            visitors[index].setVisible(true)
        }
    }
}
