/*
 * Builds one row of a people-you-may-know list by inflating item_profile_may_know and giving the
 * row and each of its controls a click listener with the same time gate. The adapter assigns user.
 * The five listeners that hold the holder read holder.user only when a click passes the gate, so
 * they act on whatever bean is bound at that moment. A passing click then goes to a
 * MayKnowActionListener callback chosen by bean type, or, for the avatar, opens the profile
 * screen. The root row's listener only logs the click and records its time.
 */
package com.maverick.profile.adapter.viewholder

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.entity.MayKnowBean
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.kotlin_ext.setViewTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.modules.ProfileModule
import com.maverick.base.util.RippleUtil
import com.maverick.base.widget.ShapeView
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.explore.data.BindPhoneNumberBean
import com.maverick.common.explore.data.ConnectContactFriendBean
import com.maverick.common.explore.data.ConnectFacebookBean
import com.maverick.common.explore.data.FindSchoolFriendBean
import com.maverick.common.explore.data.FindSnapFriendBean
import com.maverick.common.explore.data.ContactFriendBean
import com.maverick.common.explore.data.LobbyFriendBean
import com.maverick.common.widget.MovingHeadView
import com.maverick.lobby.R
import com.maverick.profile.listener.MayKnowActionListener
import app.mapper.ProtoMapper
import kotlinx.android.extensions.LayoutContainer

/**
 * context defaults to the parent's context, and it is the context handed to every callback and to
 * the profile launch. containerView is the inflated row; implementing LayoutContainer lets Kotlin
 * synthetic view lookups resolve against it.
 */
class MayKnowViewHolder(
    parent: ViewGroup,
    val clickListener: MayKnowActionListener,
    val context: Context = parent.context,
    override val containerView: View = LayoutInflateUtil.inflate2(
        parent,
        R.layout.item_profile_may_know,
        parent,
        false,
        "<init>"
    )
) : BaseViewHolder(containerView), LayoutContainer {
    /**
     * Assigned from outside and null until then. With null, the avatar, connect, expand-follow and
     * ignore clicks do nothing.
     */
    var user: MayKnowBean? = null

    init {
        // Every listener here is built with a 500 ms interval and both vibration flags false, so
        // none of them vibrates.
        containerView.setOnClickListener(ThrottledClickListener(false, containerView, 500L, false))
        RippleUtil.applyRippleBackground(containerView.findViewById(R.id.viewMayKnowIgnore), 12f)
        RippleUtil.applyRippleBackground(containerView.findViewById(R.id.viewConnect), 20f)
        val imageUserAvatar = containerView.findViewById<View>(R.id.imageUserAvatar)
        // AvatarClickListener casts its target to MovingHeadView, so imageUserAvatar must be one
        // in the layout or an accepted click throws ClassCastException.
        imageUserAvatar.setOnClickListener(AvatarClickListener(false, imageUserAvatar, 500L, false, this))
        containerView.findViewById<View>(R.id.viewConnect).let {
            // ConnectClickListener casts its target to ShapeView, so viewConnect must be that
            // type.
            it.setOnClickListener(ConnectClickListener(false, it, 500L, false, this))
        }
        containerView.findViewById<View>(R.id.viewExpandFollowClick).let {
            // This target is used as a plain View, so no layout type is required.
            it.setOnClickListener(ExpandFollowClickListener(false, it, 500L, false, this))
        }
        containerView.findViewById<View>(R.id.viewMayKnowIgnore).let {
            // IgnoreClickListener casts its target to FrameLayout, so viewMayKnowIgnore must be
            // one.
            it.setOnClickListener(IgnoreClickListener(false, it, 500L, false, this))
        }
        containerView.findViewById<View>(R.id.viewInviteContactFriend).let {
            // InviteContactClickListener casts its target to ShapeView, so viewInviteContactFriend
            // must be that type.
            it.setOnClickListener(InviteContactClickListener(false, it, 500L, false, this))
        }
    }

    /**
     * Ignores clicks that follow the previous one within [intervalMillis], unless the view is [Checkable].
     */
    class ThrottledClickListener(
        private val vibrateBeforeClick: Boolean = false,
        private val targetView: View,
        private val intervalMillis: Long = 500,
        private val vibrateAfterClick: Boolean = false
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
            if (vibrateBeforeClick) {
                // This vibration runs before the time check, so it would fire even for clicks that
                // the check then drops.
                vibrate()
            }
            // uptimeMillis is monotonic and does not follow wall-clock changes, so setting the
            // device clock cannot shift the gap.
            val now = SystemClock.uptimeMillis()
            // Example: an accepted click recorded at 1000 and a new click at 1400 gives 400, which
            // is not over 500, so it is dropped; a click at 1600 gives 600 and passes. A Checkable
            // target passes every time.
            if (ClickTimeTracker.elapsedSinceLastClick(targetView, now) > intervalMillis || targetView is Checkable) {
                // Only accepted clicks update the recorded time, so a stream of dropped taps does
                // not keep pushing the window forward.
                setViewTime(targetView, now)
                if (vibrateAfterClick) {
                    vibrate()
                }
            }
        }
    }

    class AvatarClickListener(
        private val vibrateBeforeClick: Boolean = false,
        private val targetView: View,
        private val intervalMillis: Long = 500,
        private val vibrateAfterClick: Boolean = false,
        private val holder: MayKnowViewHolder
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
            if (vibrateBeforeClick) {
                vibrate()
            }
            val now = SystemClock.uptimeMillis()
            if (ClickTimeTracker.elapsedSinceLastClick(targetView, now) > intervalMillis || targetView is Checkable) {
                setViewTime(targetView, now)
                if (vibrateAfterClick) {
                    vibrate()
                }
                (targetView as MovingHeadView).apply {
                    // Only LobbyFriendBean opens a profile. Other bean types and null fall through
                    // the when and do nothing.
                    when (val user = holder.user) {
                        is LobbyFriendBean -> {
                            // UserProfileIntent is built from the mapped userPb model, not from
                            // the bean itself.
                            val userWithFlag = ProtoMapper.toUserWithFlag(user.userPb)
                            ProfileModule.getService().toProfileAct(
                                holder.context,
                                UserProfileIntent(userWithFlag)
                            )
                        }
                    }
                }
            }
        }
    }

    class ConnectClickListener(
        private val vibrateBeforeClick: Boolean = false,
        private val targetView: View,
        private val intervalMillis: Long = 500,
        private val vibrateAfterClick: Boolean = false,
        private val holder: MayKnowViewHolder
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
            if (vibrateBeforeClick) {
                vibrate()
            }
            val now = SystemClock.uptimeMillis()
            // This is the same gate as ThrottledClickListener; the type dispatch below runs only
            // when the gate passes.
            if (ClickTimeTracker.elapsedSinceLastClick(targetView, now) > intervalMillis || targetView is Checkable) {
                setViewTime(targetView, now)
                if (vibrateAfterClick) {
                    vibrate()
                }
                (targetView as ShapeView).apply {
                    // A null user skips the whole dispatch.
                    holder.user?.apply {
                        // Each card type maps to its own callback; ConnectContactFriendBean and
                        // ContactFriendBean both go to onRetryClick, and an unlisted type does
                        // nothing.
                        when (this) {
                            is ConnectFacebookBean -> {
                                holder.clickListener.onFindFriendsClick(holder.context)
                            }

                            is BindPhoneNumberBean -> {
                                holder.clickListener.onSkipClick(holder.context)
                            }

                            is ConnectContactFriendBean -> {
                                holder.clickListener.onRetryClick(holder.context)
                            }

                            is FindSnapFriendBean -> {
                                holder.clickListener.onDismissClick(holder.context)
                            }

                            is FindSchoolFriendBean -> {
                                holder.clickListener.onViewAllClick(holder.context)
                            }

                            is ContactFriendBean -> {
                                holder.clickListener.onRetryClick(holder.context)
                            }
                        }
                    }
                }
            }
        }
    }

    class ExpandFollowClickListener(
        private val vibrateBeforeClick: Boolean = false,
        private val targetView: View,
        private val intervalMillis: Long = 500,
        private val vibrateAfterClick: Boolean = false,
        private val holder: MayKnowViewHolder
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
            if (vibrateBeforeClick) {
                vibrate()
            }
            val now = SystemClock.uptimeMillis()
            if (ClickTimeTracker.elapsedSinceLastClick(targetView, now) > intervalMillis || targetView is Checkable) {
                setViewTime(targetView, now)
                if (vibrateAfterClick) {
                    vibrate()
                }
                (targetView).apply {
                    (holder.user as? LobbyFriendBean)?.let {
                        // The safe cast turns null and every type except LobbyFriendBean into a
                        // no-op, so only lobby-friend rows reach onSectionItemClick.
                        holder.clickListener.onSectionItemClick(holder.context, it)
                    }
                }
            }
        }
    }

    class IgnoreClickListener(
        private val vibrateBeforeClick: Boolean = false,
        private val targetView: View,
        private val intervalMillis: Long = 500,
        private val vibrateAfterClick: Boolean = false,
        private val holder: MayKnowViewHolder
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
            if (vibrateBeforeClick) {
                vibrate()
            }
            val now = SystemClock.uptimeMillis()
            if (ClickTimeTracker.elapsedSinceLastClick(targetView, now) > intervalMillis || targetView is Checkable) {
                setViewTime(targetView, now)
                if (vibrateAfterClick) {
                    vibrate()
                }
                (targetView as FrameLayout).apply {
                    holder.user?.apply {
                        // Unlike connect, any non-null bean is passed on to onMayKnowClick as it
                        // is, with no type dispatch.
                        holder.clickListener.onMayKnowClick(holder.context, this)
                    }
                }
            }
        }
    }

    class InviteContactClickListener(
        private val vibrateBeforeClick: Boolean = false,
        private val targetView: View,
        private val intervalMillis: Long = 500,
        private val vibrateAfterClick: Boolean = false,
        private val holder: MayKnowViewHolder
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
            if (vibrateBeforeClick) {
                vibrate()
            }
            val now = SystemClock.uptimeMillis()
            if (ClickTimeTracker.elapsedSinceLastClick(targetView, now) > intervalMillis || targetView is Checkable) {
                setViewTime(targetView, now)
                if (vibrateAfterClick) {
                    vibrate()
                }
                (targetView as ShapeView).apply {
                    // Unlike the other listeners there is no null or type check; the hard cast
                    // throws if user is null or not a ContactFriendBean, so this view must only
                    // be clickable on contact-friend rows.
                    holder.clickListener.onCardClick(
                        holder.context,
                        holder.user as ContactFriendBean
                    )
                }
            }
        }
    }
}
