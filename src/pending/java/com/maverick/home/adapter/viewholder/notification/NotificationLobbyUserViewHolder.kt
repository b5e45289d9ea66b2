/*
 * Binds a user-activity notification row. bindData chooses a button layout from the activity type,
 * fills the follow control from the user cached in AppUserManager, builds the title from the
 * parsed content plus a relative time, and loads the small avatar. Every layout change goes
 * through showBtn, which sets all four action controls at once, so one bind fully replaces the
 * previous layout.
 */
package com.maverick.home.adapter.viewholder.notification

import app.room.mode.RoomModeUtils
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.SizeUtils
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.entity.NotificationUserActivity
import com.maverick.base.kotlin_ext.isGone
import androidx.core.view.isVisible
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.util.DateFormatManager
import com.maverick.base.util.LogUtil
import com.maverick.base.util.applyRippleBackground
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.utils.DisplayFormatter
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.item_home_activity_suggest_user.view.*
import app.chat.hasMovingProfilePhoto
import app.chat.getSmallProfilePhotoUrl

class NotificationLobbyUserViewHolder(parent: ViewGroup, itemView: View = LayoutInflateUtil.inflate(parent, R.layout.item_home_activity_suggest_user, parent, false, "<init>")) : BaseViewHolder(itemView) {
    /**
     * Ripple backgrounds with a 10dp radius, converted to pixels, are applied once per holder
     * rather than on every bind.
     */
    init {
        itemView.viewActivitySuggestConfirm.applyRippleBackground(SizeUtils.dp2px(10f))
        itemView.viewActivitySuggestDelete.applyRippleBackground(SizeUtils.dp2px(10f))
    }

    fun bindData(data: NotificationUserActivity) {
        LogUtil.debug("adapter====>data.activityType=" + data.userActivity.activityType + '-' + data.userActivity.redirectToUserPB?.relationship + "--" + data.userActivity.content);

        // Shown first so every path starts visible; showBtn then hides it for the request, join and
        // none layouts.
        itemView.viewUserFollowView.isVisible = true
        // Everything below runs only when userPB is non-null. Otherwise the row keeps its previous
        // title, avatar and buttons, apart from the follow view forced visible above.
        data.userActivity.userPB?.let {
            // uid, relationship and followRequestExpireAt for the follow control come from this
            // cached user, looked up by userId, not from userPB.
            val relationshipUser = AppUserManager.getUserById(data.userActivity.userId, false)
            // Types 2, 10 and any unlisted type show the follow control with a fresh status. Types
            // 8 and 11 to 15 show join, 16 shows nothing, and 17 depends on the user's role.
            when (data.userActivity.activityType) {
                2 -> {
                    itemView.viewUserFollowView.setFollowStatus(relationshipUser.uid, relationshipUser.relationship, relationshipUser.followRequestExpireAt)
                    showBtn(itemBtnType.follow)
                }
                10 -> {
                    itemView.viewUserFollowView.setFollowStatus(relationshipUser.uid, relationshipUser.relationship, relationshipUser.followRequestExpireAt)
                    showBtn(itemBtnType.follow)
                }
                8 -> {
                    showBtn(itemBtnType.join)
                }
                16 -> {
                    showBtn(itemBtnType.none)
                }
                11, 12, 13, 14, 15 -> {
                    showBtn(itemBtnType.join)
                }
                17 -> {
                    LogUtil.debug("FollowUtil====>${RoomModeUtils.isHostOrSpeaker(relationshipUser.relationship)}")
                    // For type 17 the relationship of redirectToUserPB, converted to Int, is
                    // preferred, with the cached user's as fallback. Host or speaker gets the
                    // follow control; anyone else gets the confirm and delete pair. The log line
                    // above checks only the cached relationship.
                    if (RoomModeUtils.isHostOrSpeaker(data.userActivity.redirectToUserPB?.relationship?.toInt() ?: relationshipUser.relationship)) {
                        itemView.viewUserFollowView.setFollowStatus(relationshipUser.uid, relationshipUser.relationship, relationshipUser.followRequestExpireAt)
                        showBtn(itemBtnType.follow)
                    } else showBtn(itemBtnType.follow_request)

                }
                else -> {
                    itemView.viewUserFollowView.setFollowStatus(relationshipUser.uid, relationshipUser.relationship, relationshipUser.followRequestExpireAt)
                    showBtn(itemBtnType.follow)
                }
            }

            itemView.run {
                // The content is parsed by DisplayFormatter.parseXml, then a space and the
                // relative activity time are appended in colorWhite70. For example, the parsed
                // content followed by " 5m".
                textHomeActivitySuggestTitle.text = DisplayFormatter.parseXml(data.userActivity.content).apply {
                    with(DisplayFormatter) {
                        appendColoredText(" " + DateFormatManager.getRelativeTimeText(context, data.userActivity.activityTime), itemView.resources.getColor(R.color.colorWhite70))
                    }
                }
            }
            // The small profile photo URL is used with default_user_avatar as the fallback
            // drawable. isMoving is taken from hasMovingProfilePhoto.
            itemView.civActivitySuggestHeader.setImage(it.getSmallProfilePhotoUrl(), R.drawable.default_user_avatar, isMoving = it.hasMovingProfilePhoto())
        }
    }

    /**
     * Each branch sets all four controls. follow shows only the follow view, follow_request shows
     * confirm and delete, join shows only join, and none hides all four.
     */
    private fun showBtn(type: itemBtnType) {
        itemView.let {
            when (type) {
                itemBtnType.follow -> {
                    it.viewUserFollowView.isVisible = true
                    it.viewActivitySuggestJoin.isVisible = false
                    it.viewActivitySuggestConfirm.isVisible = false
                    it.viewActivitySuggestDelete.isVisible = false
                }
                itemBtnType.follow_request -> {
                    it.viewUserFollowView.isVisible = false
                    it.viewActivitySuggestJoin.isVisible = false
                    it.viewActivitySuggestConfirm.isVisible = true
                    it.viewActivitySuggestDelete.isVisible = true
                }
                itemBtnType.join -> {
                    it.viewUserFollowView.isVisible = false
                    it.viewActivitySuggestJoin.isVisible = true
                    it.viewActivitySuggestConfirm.isVisible = false
                    it.viewActivitySuggestDelete.isVisible = false
                }
                itemBtnType.none -> {
                    // The none type hides the follow control along with the other buttons.
                    it.viewUserFollowView.isVisible = false
                    it.viewActivitySuggestJoin.isVisible = false
                    it.viewActivitySuggestConfirm.isVisible = false
                    it.viewActivitySuggestDelete.isVisible = false
                }
            }
        }
    }

    /**
     * Button layouts chosen by bindData and applied by showBtn.
     */
    enum class itemBtnType {
        follow,
        follow_request,
        join,
        none,
    }
}
