/*
 * Shows up to three visitor avatars taken from a UserList and, when tapped, opens the visitor list
 * with the user id, total count and a sharing flag. setData can be called again to refresh the
 * avatars and the tap target, while binds separately applies the ripple background.
 */
package com.maverick.profile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.os.bundleOf

import com.maverick.base.kotlin_ext.setOnSingleClickListener
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.whiteOverlayDrawable
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.RippleUtil
import com.maverick.lobby.R
import databinding.ProfileVisitorBinding
import community.banner.HomeNavigator
import app.chat.getSmallProfilePhotoUrl

/**
 * 个人主页 访客头像列表控件
 *
 */
class ProfileVisitorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val viewBinding = ProfileVisitorBinding.inflate(LayoutInflater.from(context), this);
    private var visitorTotal = 0
    private var userId = ""

    init {
        setGravity(Gravity.CENTER_VERTICAL)
    }

    fun binds() {
        // Ripple with radius 0; setData doesn't apply it, so callers invoke binds on their own.
        RippleUtil.applyRippleBackground(viewBinding.visitorLayout, 0f)
    }

    fun setData(userList: LobbyProto.UserList, userId: String, isHideAll: Boolean) {
        this.userId = userId
        visitorTotal = userList.total.toInt()
        viewBinding.apply {
            val personsList = userList.personsList
            val visitors = listOf(imageVisitor1, imageVisitor2, imageVisitor3)
            // Hiding all three slots first stops a shorter list from leaving old avatars visible;
            // for example, 3 avatars then 1 leaves slots 2 and 3 hidden.
            visitors.forEach { visitor ->
                visitor.setVisible(false)
            }
            // Any people beyond the third are ignored here; the count passed on comes from total,
            // not from this list.
            personsList.take(3).forEachIndexed { index, userPB ->
                visitors[index].setVisible(true)
                visitors[index].setImage(userPB.getSmallProfilePhotoUrl(), whiteOverlayDrawable())
            }

            // The listener is replaced on each call, capturing that call's userId and isHideAll; a
            // blank userId makes the tap do nothing.
            visitorLayout.setOnSingleClickListener {
                if (userId.isNotBlank()) {
                    HomeNavigator.navigateMain(
                        R.id.action_global_visitor_list, bundleOf(
                            "userId" to userId,
                            "visitor_count" to visitorTotal,
                            "sharing_required" to isHideAll
                        )
                    )
                }
            }
        }
    }
}
