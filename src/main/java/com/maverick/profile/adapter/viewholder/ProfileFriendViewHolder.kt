/*
 * Binds one friend row on a profile: avatar, nickname, badge and a follow control chosen by the
 * relationship to that user. bindData stores the item in data, which the follow callbacks and both
 * nested debounced listeners read when clicked, so they act on the item bound last. When
 * RoomModeUtils.isSpeakerMode holds for the relationship, the row shows a friends label with an
 * arrow that reports an unfollow; otherwise it shows the follow button with its status. The
 * viewer's own row hides both controls.
 */
package com.maverick.profile.adapter.viewholder

import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.core.content.ContextCompat
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.kotlin_ext.getColorCompat
import com.maverick.base.kotlin_ext.log
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.show
import com.maverick.base.kotlin_ext.whiteOverlayDrawable
import com.maverick.base.util.AccountManager
import com.maverick.base.util.AppContext
import com.maverick.base.widget.VerticalImageSpan
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.profile.delegate.ProfileActionListener
import com.maverick.profile.entity.UserProfileItem
import kotlinx.android.synthetic.main.item_profile_friend.view.*
import app.room.mode.RoomModeUtils

class ProfileFriendViewHolder(
    parent: ViewGroup,
    private val clickListener: ProfileActionListener,
    itemView: View = LayoutInflateUtil.inflate(parent, R.layout.item_profile_friend, parent, false, "<init>")
) : BaseViewHolder(itemView) {
    /**
     * Set only by bindData; a click handled before the first bind reads it uninitialized and
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var data: UserProfileItem

    init {
        // Tapping anywhere on the row opens the bound user's profile, with a 500 ms debounce and
        // no logging.
        itemView.setOnClickListener(DebouncedClickListener(false, itemView, 500L, false, this, itemView))
        // The follow view reports follow and following taps separately; both read the user bound
        // at tap time.
        itemView.viewUserItemFollowView.setOnFollowClick {
            clickListener.onFollowClick(itemView.context, data.user)
        }
        itemView.viewUserItemFollowView.onFollowingClick = {
            clickListener.onUnFollowClick(itemView.context, data.user)
        }

        val followingView = itemView.viewUserItemFollowingView
        // The friends label shown in the isSpeakerMode branch also reports an unfollow, through
        // its own debounced listener.
        followingView.setOnClickListener(
            DebouncedFollowingClickListener(false, followingView, 500L, false, this, itemView)
        )
    }

    fun bindData(data: UserProfileItem) {
        this.data = data
        itemView.imageUserAvatar.setImage(
            data.user.smallUserProfilePhoto,
            whiteOverlayDrawable()
        )

        itemView.textNickName.text = data.user.nickname
        itemView.viewFollowBadge.setData(data.user)

        // The two controls exclude each other: this branch shows the label and hides the follow
        // view, the other branch hides the label.
        if (RoomModeUtils.isSpeakerMode(data.getRelationship())) {
            itemView.viewUserItemFollowView.show(false)
            itemView.viewUserItemFollowingView.show(true)
            itemView.viewUserItemFollowingView.apply {
                val builder = SpannableStringBuilder(
                    if (RoomModeUtils.isSpeakerMode(data.getRelationship())) {
                        context.getString(R.string.common_friends)
                    } else {
                        context.getString(R.string.common_following)
                    }
                )
                // Appends a tinted arrow icon after the label
                ContextCompat.getDrawable(context, R.drawable.ic_arrow_down)?.let { drawable ->
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    drawable.setTint(ContextCompat.getColor(context, R.color.colorWhite50))
                    val span = VerticalImageSpan(drawable)
                    builder.append("  ")
                    // Two spaces are appended and the span covers only the last one, so a
                    // 7-character label grows to length 9, the icon takes index 8 and index 7
                    // stays as a gap.
                    builder.setSpan(span, builder.length - 1, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                text = builder
                setSolidColor(ContextCompat.getColor(context, R.color.colorWhite10))
                setTextColor(AppContext.getContext().getColorCompat(R.color.colorWhite70))
            }
        } else {
            itemView.viewUserItemFollowingView.show(false)
            itemView.viewUserItemFollowView.setFollowStatus(
                data.getUid(),
                data.getRelationship(),
                data.user.followRequestExpireAt
            )
            // Shown only when the uid isn't the viewer's; the check below then hides both controls
            // for the viewer's own row.
            itemView.viewUserItemFollowView.show(AccountManager.isNotMe(data.getUid()))
        }

        // Runs after either branch, so the viewer's own row shows no follow control, even in the
        // label branch where the label was just shown.
        if (AccountManager.isMe(data.getUid())) {
            itemView.viewUserItemFollowingView.show(false)
            itemView.viewUserItemFollowView.show(false)
        }
    }

    /** Opens the user's profile, ignoring repeated clicks within [debounceMillis]. */
    class DebouncedClickListener(
        private val logBeforeClick: Boolean,
        private val clickedView: View,
        private val debounceMillis: Long,
        private val logAfterClick: Boolean,
        private val holder: ProfileFriendViewHolder,
        private val rootView: View
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
            if (logBeforeClick) log()
            val currentClickTime = SystemClock.uptimeMillis()
            val elapsedTime = ClickTimeTracker.elapsedSinceLastClick(clickedView, currentClickTime)
            if (elapsedTime > debounceMillis || clickedView is Checkable) {
                clickedView.setLastClickTime(currentClickTime)
                if (logAfterClick) log()
                // holder.data is read at click time, so the profile opened belongs to the user
                // bound last, not the one present when the listener was built.
                holder.clickListener.openProfile(rootView.context, holder.data.user)
            }
        }
    }

    /** Handles the "following" label click, ignoring repeated clicks within [debounceMillis]. */
    class DebouncedFollowingClickListener(
        private val logBeforeClick: Boolean,
        private val clickedView: View,
        private val debounceMillis: Long,
        private val logAfterClick: Boolean,
        private val holder: ProfileFriendViewHolder,
        private val rootView: View
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
            if (logBeforeClick) log()
            val currentClickTime = SystemClock.uptimeMillis()
            val elapsedTime = ClickTimeTracker.elapsedSinceLastClick(clickedView, currentClickTime)
            if (elapsedTime > debounceMillis || clickedView is Checkable) {
                clickedView.setLastClickTime(currentClickTime)
                if (logAfterClick) log()
                // Same debounce rule as the row listener, but the label click is reported as an
                // unfollow.
                holder.clickListener.onUnFollowClick(rootView.context, holder.data.user)
            }
        }
    }
}
