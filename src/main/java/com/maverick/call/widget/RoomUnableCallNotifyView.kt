/*
 * A short-lived banner that tells the user a friend could not be called and offers to bring them
 * back by SMS or Snapchat. update filters each event by the friend's push token status and by
 * page. It shows a friend at most once while the same page label stays current, tracking that
 * through userIdList and pageLabels. show slides the banner in, posts hideRunnable to slide it out
 * 2500 ms after the entrance ends, and logs an analytics event. Both click listeners skip repeated
 * taps within 500 ms and pick a room-based or app-based share depending on whether a room is
 * active. bindTo must be called before any click, because the listeners read the lateinit
 * activity.
 */
package com.maverick.call.widget

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Checkable
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.AppEnvConfig
import com.maverick.base.event.UnableCallNotifyEvent
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.getStringWithArgs
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.entity.ShareInfo
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.thirdparty.amplitude.AmplitudeReporter
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.calling_notify_view.view.*
import java.util.LinkedList
import kotlin.Pair

class RoomUnableCallNotifyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    /**
     * Page labels on which the banner has already been shown, at most one per prefix before the
     * first "_".
     */
    private var pageLabels = LinkedList<String>()
    /**
     * Uids already shown under the current page label; cleared whenever the label changes.
     */
    private var userIdList = LinkedList<String>()
    /**
     * Read on every access, so it always reflects the page that is current at that moment.
     */
    private val pageLabel get() = AppEnvConfig.currentPageLabel

    /**
     * Reading this before bindTo throws UninitializedPropertyAccessException.
     */
    lateinit var activity: Activity

    //当前页面之前已经显示过不再显示   直接进去新页面不去显示  这里进行销毁页面实例名称操作
    private fun removePageLabel() {
        // Drops any stored label containing the current prefix. For example, a stored
        // "LobbyFragment_1" is removed when the current label is "LobbyFragment_2", so only the
        // newest label per prefix remains.
        pageLabels.removeAll { it.contains(pageLabel.split("_")[0]) }
        pageLabels.add(pageLabel)
    }

    private fun report() {
        // Stays "roominvite" when no prefix matches; the first matching branch wins.
        var venue: String = "roominvite"
        val labels = pageLabel.split("_")[0]
        labels.apply {
            when {
                contains("GameRoomFragment") -> venue = "roominvite"
                contains("LobbyFragment") -> venue = "roominvite"
                contains("UserTongZhiFragment") -> venue = "roominvite"
                contains("ProfileActivityChatFragment") -> venue = "profile"
                contains("ChatRoomFragment") -> venue = "privatechat"
            }
        }
        AmplitudeTracker.logEvent(
            "recall_friends_popup",
            AmplitudeTracker.buildProperties(
                Pair("venue", venue)
            )
        )
        LogUtil.info(AmplitudeReporter.TAG, "recallFriendsPopupReport()---   弹窗提醒唤回 venue = $venue ")
    }

    fun bindTo(activity: Activity) {
        this.activity = activity
    }

    /**
     * Removing the pending hideRunnable stops a later slide-out animation from running on a view
     * that is already hidden or detached.
     */
    fun dismiss() {
        setVisible(false)
        animate().cancel()
        removeCallbacks(hideRunnable)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        dismiss()
    }

    fun update(data: UnableCallNotifyEvent) {
        LogUtil.debug("RoomUnableCallNotifyView====>update=${pageLabel}---${data.user.uid}----${data.user.pushTokenStatus}")
        if (data.user.pushTokenStatus == 0 || data.user.pushTokenStatus == 1) return
        val uid = data.user.uid
        // Same page: show only uids not yet shown here. New page: reset the uid list, show, then
        // record the label.
        if (pageLabels.contains(pageLabel)) {
            if (userIdList.contains(uid)) {
                return
            } else {
                userIdList.add(uid)
                show(data)
            }
        } else {
            userIdList.clear()
            userIdList.add(uid)
            show(data)
            removePageLabel()
        }
        // The listeners are installed only on the paths that called show, because the duplicate
        // case returns before reaching this point.
        viewClickCallingNotifyMsg.setOnClickListener(
            MsgClickListener(false, viewClickCallingNotifyMsg, 500L, false, this)
        )
        viewClickCallingNotifySnap.setOnClickListener(
            SnapClickListener(false, viewClickCallingNotifySnap, 500L, false, this)
        )
    }

    /**
     * The Snapchat button is visible only when StringUtils.isSnapAvailable() returns true.
     */
    private fun show(data: UnableCallNotifyEvent) {
        val haveAuth = StringUtils.isSnapAvailable()
        viewCallingNotifySnap.setVisible(haveAuth)
        animate().translationY(0f).alpha(1f)
            .setDuration(300)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withStartAction {
                setVisible(true)
            }
            .withEndAction {
                // The auto-hide timer starts only after the slide-in animation completes.
                postDelayed(hideRunnable, 2500)
            }.start()
        val user = data.user
        GlideUtils.with(viewCallingNotifyAvatar).load(user.profilePhoto)
            .into(viewCallingNotifyAvatar)
        textCallingNotifyHint.text =
            context.getStringWithArgs(R.string.recall_friend_popup_text, user.nickname)
        report()
    }

    /**
     * Slides the banner up by its own height while fading it out, then hides it.
     */
    private val hideRunnable = Runnable {
        animate().translationY(-height.toFloat()).alpha(0f)
            .setDuration(300)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction {
                setVisible(false)
            }.start()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.calling_notify_view, this, true)
        setBackgroundResource(R.drawable.bg_calling_notify)
        setPadding(16.dp, 12.dp, 16.dp, 12.dp)
    }

    /**
     * A tap acts only if more than minIntervalMillis have passed since the last recorded tap on
     * target, or if target is Checkable. It then stores the new time, so a double tap 200 ms apart
     * with a 500 ms limit runs the share only once.
     */
    private class SnapClickListener constructor(
        private val hapticBefore: Boolean,
        private val target: View,
        private val minIntervalMillis: Long,
        private val hapticAfter: Boolean,
        private val notifyView: RoomUnableCallNotifyView
    ) : View.OnClickListener {
        override fun onClick(it: View?) {
            ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")

            if (hapticBefore) hapticFeedback()
            val nowUptime = SystemClock.uptimeMillis()
            if (ClickTimeTracker.getClickInterval(target, nowUptime) > minIntervalMillis
                || target is Checkable
            ) {
                target.setLastClickTime(nowUptime)
                if (hapticAfter) hapticFeedback()
                // Asserts target is a CardView and throws ClassCastException otherwise.
                target as CardView
                // In an active room, the share carries the room info plus the profile photos and
                // nicknames of the room's share users; otherwise it is a plain app invite.
                if (RoomModule.service.isInActiveRoom()) {
                    ShareThirdModule.service.callBackFriendToRoomWithSnapchat(
                        notifyView.activity,
                        ShareInfo().apply { shareComeFrom = 502 }.apply {
                            this.sharedRoomInfo = RoomModule.service.sharedRoomInfo
                            this.shareInfoUsersHead = RoomModule.service.roomShareInfoUsers().map { it.profilePhoto }
                            this.shareInfoUsersNick = RoomModule.service.roomShareInfoUsers().map { it.nickname }
                        }
                    )
                } else {
                    ShareThirdModule.service.callBackFriendToAppWithSnapchat(
                        notifyView.activity,
                        ShareInfo().apply { shareComeFrom = 401 }
                    )
                }
            }
        }

    }

    /**
     * Uses the same tap filtering as SnapClickListener, but shares by SMS.
     */
    private class MsgClickListener constructor(
        private val hapticBefore: Boolean,
        private val target: View,
        private val minIntervalMillis: Long,
        private val hapticAfter: Boolean,
        private val notifyView: RoomUnableCallNotifyView
    ) : View.OnClickListener {
        override fun onClick(it: View?) {
            ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")

            if (hapticBefore) hapticFeedback()
            val nowUptime = SystemClock.uptimeMillis()
            if (ClickTimeTracker.getClickInterval(target, nowUptime) > minIntervalMillis
                || target is Checkable
            ) {
                target.setLastClickTime(nowUptime)
                if (hapticAfter) hapticFeedback()
                target as CardView
                //点击回调
                if (RoomModule.service.isInActiveRoom()) {
                    // In an active room the SMS carries the shared room info; otherwise only the
                    // activity is passed.
                    ShareThirdModule.service.callBackFriendInRoomWithSms(
                        notifyView.activity,
                        RoomModule.service.sharedRoomInfo
                    )
                } else {
                    ShareThirdModule.service.callBackFriendToAppWithSms(notifyView.activity)
                }

            }
        }

    }
}
