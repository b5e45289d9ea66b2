/*
 * Shows one audience seat in a room. The constructor inflates the layout into this view, and
 * bindTo fills in the avatar, name, role badge, speak-request icon, badge view and streak from a
 * Seat, then sends clicks to the RoomUiDelegate. roomViewActionManager must be set before bindTo
 * runs, because the badge checks read the group id through it. onViewRecycled clears the avatar
 * request and the role icon when the view is reused.
 */
package com.maverick.room_ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.singleClick
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.thirdparty.GlideRequests
import com.maverick.base.util.UserManager
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.widget.BadgeView
import com.maverick.common.widget.MovingHeadView
import com.maverick.common.widget.StreakView
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.manager.RoomUiDelegate

import kotlinx.android.synthetic.main.seat_of_audience_view.view.*

import app.mapper.ProtoMapper

class SeatOfAudienceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.seat_of_audience_view, this, true)
    }

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException; roomManager
     * reads through it on every access.
     */
    lateinit var roomViewActionManager: RoomUiDelegate
    val roomManager: RoomManagerImpl
        get() = roomViewActionManager.roomManager

    private fun updateViewBadge(seat: Seat) {
        // The owner check runs first, so a seat that is both owner and manager shows only the
        // owner badge.
        when {
            seat.isGroupOwner(roomManager.groupId) -> {
                imageAudienceRole.setVisible(true)
                imageAudienceRole.setImageResource(R.drawable.ic_roombadge_groupowner)
            }
            seat.isGroupManager(roomManager.groupId) -> {
                imageAudienceRole.setVisible(true)
                imageAudienceRole.setImageResource(R.drawable.ic_roombadge_groupmanager)
            }
            else -> {
                imageAudienceRole.setVisible(false)
            }
        }
        imageAudienceAppliedToSpeak.setVisible(seat.isSpeakApplied)

        // For the signed-in user's own seat, the locally held user object is used instead of
        // mapping seat.user.
        if (UserManager.isCurrentUser(seat.user.uid)) {
            viewAudioBadgeView.setData(UserManager.currentUser, false, true)
        }else{
            viewAudioBadgeView.setData(
                ProtoMapper.toUser(seat.user),
                false,
                true
            )
        }

        viewStreakInRoom
            .setFire(seat.fire)
            .setFireExtinguishAt(seat.fireExtinguishAt)
            .setScale(0.6f)
    }

    fun bindTo(seat: Seat) {


        // A cached user with a non-empty photo takes priority; otherwise the seat's own photo is
        // used, and orEmpty turns a null url into an empty string.
        val user = AppUserManager.getCachedUser(seat.userId)
        val url =
             if (user != null && !user!!.userProfilePhoto.isNullOrEmpty()) user?.userProfilePhoto else seat.userProfilePhoto
        imageAudience
            .setImage(
                url.orEmpty(),
                placeholderIcon = R.drawable.base_avatar_placeholder_white,
                errorIcon = R.drawable.base_avatar_placeholder_white
            )

        textAudienceName.text = seat.nickname
        updateViewBadge(seat)
        // Each bind replaces both listeners, so they act on the most recently bound seat.
        singleClick {
            roomViewActionManager.onSeatLeft(seat)
        }
        setOnLongClickListener {
            roomViewActionManager.onSeatMuted(seat)
            true
        }
    }

    fun onViewRecycled() {
        // Any exception from clearing is swallowed, so recycling never crashes the list.
        kotlin.runCatching {
            (Glide.with(this) as GlideRequests).clear(imageAudience)
            imageAudienceRole.setImageDrawable(null)
        }
    }
}
