package com.maverick.home.adapter2.viewholder

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleObserver
import app.home.binding.HomeOnlineFollowingBinding
import com.airbnb.lottie.LottieDrawable
import com.maverick.base.kotlin_ext.pokeAnimation
import com.maverick.base.kotlin_ext.pokeRotateAnimation
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.base.kotlin_ext.shakeAnimation
import com.maverick.base.modules.HomeModule
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.home.extentions.animatePokeSnap
import com.maverick.home.listeners.MorePartyActionListener
import com.maverick.home.manager.UserFlagStore
import com.maverick.lobby.R
import item.FriendsNotInRoomListItem
import org.greenrobot.eventbus.EventBus

/**
 * One row for a friend who is not in a room. It offers an invite (snap) button and a call button,
 * and both ignore repeat clicks within 2000 ms.
 */
class HomeFriendsNotInRoomViewHolder(
    parent: ViewGroup,
    private val clickListener: MorePartyActionListener,
    context: Context = parent.context,
    private val callUserEffectDelegate: CallUserEffectDelegate<IBinder>? = null,
    private val inviteAnimationDelegate: InviteAnimationDelegate? = null,
    private val viewBinding: HomeOnlineFollowingBinding = HomeOnlineFollowingBinding.inflate(
        LayoutInflater.from(context),
        parent,
        false
    )
) : BaseViewHolder(viewBinding.root), LifecycleObserver {

    private lateinit var data: FriendsNotInRoomListItem
    private var loadLottieAction: Disposable? = null

    /**
     * Holders are reused, so each bind first clears what the previous item left behind: the avatar
     * animator, the old click listeners and both delegates' animations. Only then does
     * refreshStatus redraw for the new item.
     */
    fun bindFriend(data: FriendsNotInRoomListItem, position: Int) {
        super.bindTo(position)
        this.data = data
        viewBinding.imageFriendAvatar.stopAnimator()
        viewBinding.imageFriendAvatar.bindUserInfo(data.userPb)

        //******************* 定制化数据和交互 *******************//
        viewBinding.flContainer.clipChildren = false
        viewBinding.flContainer.clipToPadding = false
        viewBinding.imageHomeSnapIcon.alpha = 1.0f
        // These listeners keep no time of their own. The last accepted click time is stored on the
        // view, so the 2000 ms window outlasts a rebind.
        viewBinding.imageHomeSnapIcon.setOnClickListener(
            InviteClickListener(
                false, viewBinding.imageHomeSnapIcon, 2000L, false, viewBinding,
                this
            )
        )
        viewBinding.imageCallUser.setOnClickListener(
            CallUserClickListener(
                false, viewBinding.imageCallUser, 2000L,
                false, viewBinding, this
            )
        )
        callUserEffectDelegate?.let {
            callUserEffectDelegate.clearAnimation()
        }
        inviteAnimationDelegate?.let {
            inviteAnimationDelegate.clearAnimation()
        }
        refreshStatus(data)
    }

    /**
     * This restores the snap icon to fully visible and shown on every attach, whatever the last
     * bind or click left.
     */
    fun onAttachedToWindow() {
        viewBinding.imageHomeSnapIcon.alpha = 1.0f
        viewBinding.imageHomeSnapIcon.setVisibleOrGone(true)
        viewBinding.imageFriendAvatar.startAnimator()
    }

    /**
     * The invite animation is only paused here, not cleared. Clearing happens on the next bind.
     */
    fun onDetachedFromWindow() {
        viewBinding.imageFriendAvatar.unbindUserInfo()
        inviteAnimationDelegate?.pauseAnimation()
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()

        try {
            EventBus.getDefault().register(this)
        } catch (e: java.lang.Exception) {
        }
    }

    override fun onViewDetached() {
        super.onViewDetached()

        try {
            EventBus.getDefault().unregister(this)
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * This picks the invite icon. If the friend is pre-in and a call is still pending (callEndAt >
     * 0 and the service reports a call is needed), a looping Lottie fades in. If pre-in otherwise,
     * a static "be invited" icon shows. If not pre-in, any Lottie is stopped and the invite icon
     * shows. Static icons are tinted white.
     */
    private fun refreshStatus(data: FriendsNotInRoomListItem, remove: Boolean = false) {
        if (data.isPreIn()) {
            viewBinding.viewInviteUserIcon.invisible()
            if (data.callEndAt > 0 && HomeModule.service.isFriendChatNeedCalled(data.uid)) {
                // The Lottie is loaded only if one is not already set, so repeated refreshes do
                // not restart it. It starts at alpha 0 so the fade below can reveal it.
                if (viewBinding.viewInviteUserIcon.drawable !is LottieDrawable) {
                    viewBinding.viewInviteUserIcon.visible()
                    viewBinding.viewInviteUserIcon.alpha = 0.0f
                    loadLottieAnimation()
                }
                viewBinding.viewInviteUserIcon.animate().alpha(1.0f).start()
            } else {
                viewBinding.viewInviteUserIcon.visible()
                viewBinding.viewInviteUserIcon.load(
                    R.drawable.ic_pop_friend_online_be_invited, colorFilter = PorterDuffColorFilter(
                        Color.WHITE,
                        PorterDuff.Mode.SRC_IN
                    )
                )
            }
        } else {
            stopLottieAnimation()
            viewBinding.viewInviteUserIcon.visible()
            viewBinding.viewInviteUserIcon.load(
                R.drawable.ic_pop_friend_online_invite, colorFilter = PorterDuffColorFilter(
                    Color.WHITE,
                    PorterDuff.Mode.SRC_IN
                )
            )
        }

        // The avatar animator is restarted only while the invite animation is not running.
        if (!inviteAnimationDelegate?.isRunning()!!) {
            viewBinding.imageFriendAvatar.startAnimator()
        }
    }

    private class InviteClickListener(
        vibrateOnClick: Boolean,
        clickedView: View,
        debounceMillis: Long,
        vibrateOnAccept: Boolean,
        val binding: HomeOnlineFollowingBinding,
        val holder: HomeFriendsNotInRoomViewHolder
    ) : ClickListener(vibrateOnClick, clickedView, debounceMillis, vibrateOnAccept) {
        override fun doClick(it: View) {
            super.doClick(it)
            // When the poke ends, InvitePokeEnd hands the icon, snap and avatar views to the
            // invite delegate.
            binding.viewInviteUserIcon.pokeAnimation(endListener = InvitePokeEnd(holder), scale = 2.5f)
            binding.imageFriendAvatar.pokeRotateAnimation()
            // The flag for this uid is written before refreshStatus, so the redraw runs after it
            // is stored.
            UserFlagStore.setUserFlag(holder.data.uid, true)
            holder.refreshStatus(holder.data)
            binding.imageHomeSnapBg.setVisibleOrGone(true)
            binding.imageHomeSnapIcon?.animatePokeSnap()
        }
    }

    private class CallUserClickListener(
        vibrateOnClick: Boolean,
        clickedView: View,
        debounceMillis: Long,
        vibrateOnAccept: Boolean,
        val binding: HomeOnlineFollowingBinding,
        val holder: HomeFriendsNotInRoomViewHolder
    ) : ClickListener(vibrateOnClick, clickedView, debounceMillis, vibrateOnAccept) {
        override fun doClick(it: View) {
            super.doClick(it)
            binding.imageCallUser.shakeAnimation(endListener = CallUserShakeEnd(holder))
            // The call is reported right away; the delegate's finishAnimation runs later, when the
            // shake ends.
            holder.clickListener.onUserClick(holder.data.userPb)

        }
    }

    private fun loadLottieAnimation() {
        viewBinding.viewInviteUserIcon.stopAnimator()
        // Any pending load is disposed first, so only the latest subscription can set the
        // drawable. An empty config leaves the icon unchanged.
        loadLottieAction?.dispose()
        loadLottieAction = AppDatabase.getInstance().configDao().getLottieConfig().subscribe {
            if (it.isNotEmpty()) {
                viewBinding.viewInviteUserIcon.load2LottieDrawableSafely(
                    it,
                    colorFilter = PorterDuffColorFilter(
                        Color.WHITE,
                        PorterDuff.Mode.SRC_IN
                    )
                ) { drawable->
                    drawable.repeatCount = ValueAnimator.INFINITE
                }
            }
        }
    }

    private fun stopLottieAnimation() {
        // The pending load is cancelled before clearing, so a late result cannot put the Lottie
        // back.
        loadLottieAction?.dispose()
        viewBinding.viewInviteUserIcon.stopAnimator()
        viewBinding.viewInviteUserIcon.load(null)
        viewBinding.viewInviteUserIcon.alpha = 0.0f
    }

    private class CallUserShakeEnd(val holder: HomeFriendsNotInRoomViewHolder) : BaseAnimatorListener() {
        override fun onAnimationEnd(animation: Animator) {
            holder.callUserEffectDelegate?.finishAnimation()
        }
    }

    private class InvitePokeEnd(val holder: HomeFriendsNotInRoomViewHolder) : BaseAnimatorListener() {
        override fun onAnimationEnd(animation: Animator) {
            holder.inviteAnimationDelegate?.startInviteAnimation(
                holder.viewBinding.viewInviteUserIcon,
                holder.viewBinding.imageHomeSnapIcon,
                holder.viewBinding.imageFriendAvatar
            )
        }
    }
}
