/*
 * Shows a chat header with the current user's avatar next to the peer's avatar (or the peer's
 * initial letter when isGuest is true), and switches between two layouts depending on whether
 * catch-up calls are enabled for the peer. Callers start with bindTo, which stores the peer id,
 * hides the view, applies the current state without animation and wires the click handlers.
 * updateView re-reads the setting, and updateUserRelationShip fades the whole view in or out based
 * on canShow. switchCatchUpCall acts only when the state changes; it either snaps the layout
 * (defaultOpen/defaultClose) or animates the height of viewCucSettingChatTurnOff together with the
 * avatars, tips, bubble and button. All running animations are cancelled when the view is
 * detached.
 */
package com.maverick.common.widget

import android.animation.ValueAnimator
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.Checkable
import android.widget.LinearLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.kotlin_ext.dpToPxFloat
import com.maverick.base.kotlin_ext.isVisible
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.updateLastClickTime
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.chat.CatchUpSettingBean
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.AppContext
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.util.UserManager
import com.maverick.common.home.CatchUpCallManager
import com.maverick.lobby.R
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.view_cuc_setting_chat.view.*
import app.room.mode.RoomModeUtils
import app.chat.isSpecialUserType

class ViewCucSettingChatView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val TAG = "ViewCucSettingChatView"
    /**
     * Null until the first switchCatchUpCall, so the first call always applies a layout, whether
     * the requested state is open or closed.
     */
    private var currentIsOpen: Boolean? = null
    var userId: String = ""

    /**
     * Both heights are written to viewCucSettingChatTurnOff's layout params; the open state uses
     * the shorter 72 dp and the closed state the taller 135 dp.
     */
    private val openHeight = dpToPx(72)
    private val closeHeight = dpToPx(135)
    private val durationTime = 300L
    private val allInterpolator = AccelerateInterpolator()

    /**
     * While true, canShow returns false, so the view will not fade in; nothing in this class
     * resets it.
     */
    var showKeyBoard = false
    private var closeAnimator: ValueAnimator? = null
    private var openAnimator: ValueAnimator? = null

    var onBtnClick: (() -> Unit)? = null

    var disposable: Disposable? = null
    /**
     * Written only through updateHeight: the measured height when the view is allowed to show, and
     * 0 when it is hidden.
     */
    var notificationHeight = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.view_cuc_setting_chat, this, true)

        orientation = LinearLayout.VERTICAL
        setBackgroundResource(R.drawable.bg_cuc_setting_header)
    }

    private fun getScreenWidth(): Int {
        return DensityUtil.getScreenWidth(AppContext.getContext())
    }

    /**
     * Each getter looks the user up again on every read, so it reflects the current cached user
     * data rather than a snapshot taken in bindTo.
     */
    val nickName: String
        get() = AppUserManager.getUserById(userId, false).nickname
    val profilePhoto: String
        get() = AppUserManager.getUserById(userId, false).profilePhoto

    val isGuest: Boolean
        get() = AppUserManager.getUserById(userId, false).isSpecialUserType()

    /**
     * userId must be set first because updateView and the getters read it; the view starts hidden
     * until setAnimateVisible or updateUserRelationShip decides, and returns itself for chaining.
     */
    fun bindTo(userId: String): ViewCucSettingChatView {
        this.userId = userId
        setVisible(false)

        updateView(false)
        initClick()
        return this
    }

    // Guests are always shown; other users need a matching relationship and must not have blocked us.
    private fun canShow(): Boolean {
        // The keyboard check comes first, so even a user whose isSpecialUserType is true stays
        // hidden while showKeyBoard is set.
        if (showKeyBoard) {
            return false
        }
        val user = AppUserManager.getUserById(userId, false)
        if (user.isSpecialUserType()) {
            LogUtil.debugWithTag(TAG, "canShow====>  isGuest  true")
            return true
        }
        // A non-special user is shown only when the relationship passes the speaker-mode check and
        // blockedMe is false.
        if (RoomModeUtils.isSpeakerMode(user.relationship) && !user.blockedMe) {
            return true
        }
        LogUtil.debugWithTag(TAG, "canShow====>false")

        return false
    }

    private fun initClick() {
        val root: View = this
        setOnClickListener { clicked ->
            ClickLogUtil.logClick(clicked, "it.toString()", "APP_CLICK_TAG")
            // The last click time is stored on the clicked view itself, so the root and the
            // turn-off tip throttle independently of each other.
            val uptimeMillis = SystemClock.uptimeMillis()
            // Ignore repeated clicks within 500 ms
            if (ClickTimeTracker.elapsedSinceLastClick(root, uptimeMillis) > 500L || root is Checkable) {
                root.updateLastClickTime(uptimeMillis)
                ChatModule.service.launchCucSetting(CatchUpSettingBean("dm", profilePhoto, fromUserId = userId))
            }
        }
        val turnOffTip: View = viewCucSettingChatTurnOffTip
        // Opens the same "dm" setting screen as a click on the root, with the same 500 ms throttle
        // but its own timestamp.
        turnOffTip.setOnClickListener { clicked ->
            ClickLogUtil.logClick(clicked, "it.toString()", "APP_CLICK_TAG")
            val uptimeMillis = SystemClock.uptimeMillis()
            if (ClickTimeTracker.elapsedSinceLastClick(turnOffTip, uptimeMillis) > 500L || turnOffTip is Checkable) {
                turnOffTip.updateLastClickTime(uptimeMillis)
                ChatModule.service.launchCucSetting(CatchUpSettingBean("dm", profilePhoto, fromUserId = userId))
            }
        }
        val btn: View = viewCucSettingChatBtn
        // The button delegates to ThrottledClickListener with a 500 ms window and is given this
        // view.
        btn.setOnClickListener(ThrottledClickListener(false, btn, 500L, false, this))
    }

    /**
     * Cancelling here stops the height animators' update listeners and the end actions from
     * touching child views after detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimate()
    }

    private fun cancelAnimate() {
        viewCucSettingChatBtn.animate().cancel()
        viewCucSettingChatAvatar1.animate().cancel()
        viewCucSettingChatAvatar2Root.animate().cancel()
        viewCucSettingChatBubble.animate().cancel()
        viewCucSettingChatTurnOffTip.animate().cancel()
        viewCucSettingChatTurnOnTip.animate().cancel()
        openAnimator?.cancel()
        closeAnimator?.cancel()
    }

    fun switchCatchUpCall(isOpen: Boolean, needAnimate: Boolean = true) {
        // Repeated calls with the same state do nothing, so an animation only runs on a real
        // change.
        if (currentIsOpen == isOpen) {
            return
        }
        currentIsOpen = isOpen
        if (isOpen) {
            if (needAnimate) {
                animateOpen()
            } else {
                defaultOpen()
            }
        } else {
            if (needAnimate) {
                animateClose()
            } else {
                defaultClose()
            }
        }
    }

    /**
     * Showing resets scale and alpha to 1, undoing the 0.7 scale and 0 alpha left behind by a
     * previous hide; the hide sets visibility only after the fade ends.
     */
    fun setAnimateVisible(visible: Boolean) {
        if (visible) {
            if (!isVisible && canShow()) {
                setVisible(true)
                this@ViewCucSettingChatView.animate().scaleX(1f).scaleY(1f).alpha(1f).start()
            }
        } else {
            if (isVisible) {
                this@ViewCucSettingChatView.animate().scaleX(0.7f).scaleY(0.7f).alpha(0f)
                    .withEndAction {
                        setVisible(false)
                    }.start()
            }
        }
    }

    fun updateView(needAnimate: Boolean = true) {
        LogUtil.debugWithTag(TAG, "updateView===>currentIsOpen=$currentIsOpen")
        // The first avatar always shows the signed-in user, while the second shows the bound peer
        // from userId.
        GlideUtils.with(context).asDrawable()
            .load(AppUserManager.getUserById(UserManager.instance.getCurrentUserId(), false).profilePhoto)
            .into(this.viewCucSettingChatAvatar1)
        //1. 展示头像
        if (isGuest) {
            viewCucSettingChatAvatar2.setVisible(false)
            tvHeadLetter.setVisible(true)
            val formatNickname = StringUtils.formatNickname(nickName)
            tvHeadLetter.text = StringUtils.getHeadLetter(formatNickname)
        } else {
            viewCucSettingChatAvatar2.setVisible(true)
            tvHeadLetter.setVisible(false)
            GlideUtils.with(context).load(profilePhoto)
                .into(this.viewCucSettingChatAvatar2)
        }

        // Enabled maps to the open (short) layout, and disabled to the closed (tall) layout with
        // the bubble.
        if (CatchUpCallManager.instance.isCatchUpCallEnabled(userId)) {
            switchCatchUpCall(true, needAnimate)
        } else {
            // The bubble animation restarts on every disabled update, even when switchCatchUpCall
            // then returns early; both open paths cancel it.
            viewCucSettingChatBubble.startAnimate()
            switchCatchUpCall(false, needAnimate)
        }

    }


    private fun defaultOpen() {
        LogUtil.debugWithTag(TAG, "defaultOpen===>")

        // Reassigning the layout params requests a new layout, so the height change takes effect.
        val btnParam = viewCucSettingChatTurnOff.layoutParams
        btnParam.height = openHeight
        viewCucSettingChatTurnOff.layoutParams = btnParam

        // In the open state, the first avatar sits 12 dp from its layout position and the second
        // avatar's root sits 40 dp from its own.
        val openOffsetX = dpToPxFloat(12f)
        val secondOffsetX = dpToPxFloat(40f)

        viewCucSettingChatAvatar1.translationX = openOffsetX
        viewCucSettingChatAvatar2Root.translationX = secondOffsetX

        viewCucSettingChatAvatar1.translationY = 0f
        viewCucSettingChatAvatar2Root.translationY = 0f

        // Stops the bubble animation before hiding the bubble, so it does not keep running
        // invisibly.
        viewCucSettingChatBubble.cancelAnimate()

        viewCucSettingChatBubble.alpha = 0f
        viewCucSettingChatTurnOnTip.alpha = 1f
        viewCucSettingChatTurnOffTip.alpha = 0f
        viewCucSettingChatBtn.alpha = 0f

        viewCucSettingChatBtn.setVisible(false)
    }

    private fun defaultClose() {
        LogUtil.debugWithTag(TAG, "defaultClose===>")

        val btnParam = viewCucSettingChatTurnOff.layoutParams
        btnParam.height = closeHeight
        viewCucSettingChatTurnOff.layoutParams = btnParam

        // Centers the avatars around the screen midpoint; for example, a 1080 px screen at density
        // 3 gives 540 − 90 − 216 = 234 px for the first avatar and 540 + 90 = 630 px for the
        // second.
        val openAvator1View = getScreenWidth() / 2 - dpToPxFloat(30f) - dpToPxFloat(72f)
        val openAvator2Close = getScreenWidth() / 2 + dpToPxFloat(30f)

        val closeAvatarSize = dpToPx(36)
        val closeEndPadding = dpToPx(16)

        // Despite its name, this is used as the vertical offset; at density 3 it is ((216 − 108) /
        // 2 − 48) / 2 = 3 px.
        val moveToX = ((openHeight - closeAvatarSize) / 2f - closeEndPadding) / 2

        viewCucSettingChatAvatar1.translationX = openAvator1View
        viewCucSettingChatAvatar2Root.translationX = openAvator2Close

        viewCucSettingChatAvatar1.translationY = moveToX
        viewCucSettingChatAvatar2Root.translationY = moveToX

        viewCucSettingChatBubble.alpha = 1f
        viewCucSettingChatTurnOffTip.alpha = 1f
        viewCucSettingChatTurnOnTip.alpha = 0f
        viewCucSettingChatBtn.alpha = 1f

        viewCucSettingChatBtn.setVisible(true)

    }

    private fun animateOpen() {
        LogUtil.debugWithTag(TAG, "animateOpen===>")

        // Animates the container from 135 dp to 72 dp over 300 ms, mutating one layout params
        // object each frame and reassigning it to request a layout.
        openAnimator = ValueAnimator.ofInt(closeHeight, openHeight).also {
            it.duration = durationTime
            it.interpolator = allInterpolator
            val btnParam = viewCucSettingChatTurnOff.layoutParams
            it.addUpdateListener { animator ->
                val value = animator.animatedValue as Int
                btnParam.height = value
                viewCucSettingChatTurnOff.layoutParams = btnParam
            }
            it.start()
        }
        val openOffsetX = dpToPxFloat(12f)
        val secondOffsetX = dpToPxFloat(40f)

        // Cancels the bubble's own animation before fading it out, so the two do not compete over
        // the bubble.
        viewCucSettingChatBubble.cancelAnimate()
        viewCucSettingChatBubble.animate().alpha(0f).setInterpolator(allInterpolator)
            .setDuration(durationTime)
            .start()

        // Moves the avatars back to the same offsets that defaultOpen uses, so the animated and
        // snapped open layouts end in the same place.
        viewCucSettingChatAvatar1.animate().translationY(0f).setInterpolator(allInterpolator)
            .translationX(openOffsetX).setDuration(300L).start()
        viewCucSettingChatAvatar2Root.animate().translationY(0f).setInterpolator(allInterpolator)
            .translationX(secondOffsetX).setDuration(300L).start()

        viewCucSettingChatTurnOnTip.animate().alpha(1f).setInterpolator(allInterpolator)
            .setDuration(durationTime)
            .start()
        viewCucSettingChatTurnOffTip.animate().alpha(0f).setInterpolator(allInterpolator)
            .setDuration(durationTime)
            .start()
        // The button fades out and is hidden only when the fade ends, matching the final state of
        // defaultOpen.
        viewCucSettingChatBtn.animate().alpha(0f).setInterpolator(allInterpolator)
            .setDuration(300L)
            .withEndAction {
                viewCucSettingChatBtn.setVisible(false)
            }
            .start()
    }


    private fun animateClose() {
        LogUtil.debugWithTag(TAG, "animateClose===>")

        // The mirror of animateOpen: the container grows from 72 dp to 135 dp using the same
        // duration and interpolator.
        closeAnimator = ValueAnimator.ofInt(openHeight, closeHeight).also {
            it.duration = durationTime
            it.interpolator = allInterpolator
            val btnParam = viewCucSettingChatTurnOff.layoutParams
            it.addUpdateListener { animator ->
                val value = animator.animatedValue as Int
                btnParam.height = value
                viewCucSettingChatTurnOff.layoutParams = btnParam
            }
            it.start()
        }

        // These targets repeat the calculation in defaultClose, so the animated close lands
        // exactly where the snapped close does.
        val openAvator1View = getScreenWidth() / 2 - dpToPxFloat(30f) - dpToPxFloat(72f)
        val openAvator2Close = getScreenWidth() / 2 + dpToPxFloat(30f)
        val moveToX = ((openHeight - dpToPx(36)) / 2f - dpToPx(16)) / 2

        viewCucSettingChatAvatar1.animate().setInterpolator(allInterpolator)
            .translationY(moveToX).setDuration(300L)
            .translationX(openAvator1View)
            .start()
        viewCucSettingChatAvatar2Root.animate().setInterpolator(allInterpolator)
            .translationY(moveToX).setDuration(300L)
            .translationX(openAvator2Close).start()

        viewCucSettingChatBubble.animate().setInterpolator(allInterpolator)
            .setDuration(durationTime)
            .alpha(1f).start()

        viewCucSettingChatTurnOffTip.animate().setInterpolator(allInterpolator)
            .setDuration(durationTime).alpha(1f).start()

        // The button is made visible before its fade-in because the open state left it hidden with
        // alpha 0.
        viewCucSettingChatBtn.setVisible(true)
        viewCucSettingChatBtn.animate().setInterpolator(allInterpolator).alpha(1f)
            .setDuration(durationTime)
            .setDuration(300L)
            .start()

        viewCucSettingChatTurnOnTip.animate().setInterpolator(allInterpolator).alpha(0f)
            .setDuration(durationTime).start()
    }

    /**
     * Stores the value only when it differs from the current notificationHeight.
     */
    private fun updateHeight(h: Int) {
        if (this.notificationHeight != h) {
            this.notificationHeight = h
        }
    }

    /**
     * Decides visibility from the current user data through canShow; the height recorded is the
     * view's measured height at the time of the call.
     */
    fun updateUserRelationShip(user: User? = null) {
        if (canShow()) {
            setAnimateVisible(true)
            LogUtil.debugWithTag(TAG, "updateUserRelationShip====>canShow")
            updateHeight(height)
        } else {
            setAnimateVisible(false)
            LogUtil.debugWithTag(TAG, "setAnimateVisible====>updateUserRelationShip= false---${isVisible}")

            updateHeight(0)

        }
    }
}
