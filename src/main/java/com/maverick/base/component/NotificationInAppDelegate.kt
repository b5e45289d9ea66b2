package com.maverick.base.component

import android.content.Context
import android.os.Looper
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.notification.NotificationHandler
import com.bumptech.glide.Glide
import com.maverick.base.entity.NotificationInAppMsg
import com.maverick.lobby.R
import kotlin.math.abs

/**
 * In-app notification banner of one activity (see BaseActivity): the event handlers hand it a
 * message with [handleChatChanged]; it slides a banner in at the top of [parentView] (the
 * window's decor view), and hides it again after [SHOW_DURATION_MS] (through
 * NotificationHandler's dismiss message), on a swipe up or sideways, on a tap (which opens the
 * chat) or when the activity pauses.
 *
 * Layout `R.layout.layout_notification_in_app`: ImageView `imgNotificationAvatar`, TextViews
 * `textNotificationTitle` and `textNotificationSubTitle`.
 */
class NotificationInAppDelegate : DefaultLifecycleObserver {

    lateinit var lifecycleOwner: LifecycleOwner
    lateinit var parentView: View
    lateinit var context: Context
    lateinit var gestureDetector: GestureDetector

    /** Width of the screen; a sideways swipe over a quarter of it dismisses the banner. */
    var widthThreshold: Int = 0

    /** False while a chat room is open (ChatRoomActionEvent), so no banner shows. */
    var enabled: Boolean = true

    val lifecycle: Lifecycle
        get() = lifecycleOwner.lifecycle

    private var bannerView: View? = null
    private var shownMsg: NotificationInAppMsg? = null

    val gestureListener: GestureDetector.OnGestureListener =
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean = true

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                bannerView?.performClick()
                return true
            }

            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                val start = e1 ?: return false
                val dx = e2.x - start.x
                val dy = e2.y - start.y
                val swipedUp = dy < 0 && abs(dy) > abs(dx)
                val swipedAside = abs(dx) > abs(dy) && abs(dx) > widthThreshold / 4f
                if (swipedUp || swipedAside) {
                    hideNotification(false)
                    return true
                }
                return false
            }
        }

    /**
     * Shows [msg] in the banner, replacing any message shown now, and restarts the timer that
     * hides it. Called off the main thread, it moves itself there.
     */
    fun handleChatChanged(msg: NotificationInAppMsg) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            parentView.post { handleChatChanged(msg) }
            return
        }
        if (!enabled || !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        val root = parentView as? ViewGroup ?: return
        val banner = bannerView ?: createBanner(root).also { bannerView = it }
        shownMsg = msg
        bind(banner, msg)
        banner.setOnClickListener(
            NotificationClickListener(false, banner, CLICK_THROTTLE_MS, false, msg, this)
        )
        if (banner.parent == null) {
            root.addView(banner)
            banner.post {
                banner.translationY = -banner.height.toFloat()
                banner.animate().translationY(0f).setDuration(ANIM_DURATION_MS).start()
            }
        }
        NotificationHandler.currentMessage = msg
        NotificationHandler.isShowing = true
        NotificationHandler.handler.removeMessages(MSG_DISMISS)
        NotificationHandler.handler.sendEmptyMessageDelayed(MSG_DISMISS, SHOW_DURATION_MS)
    }

    /**
     * Slides the banner out and removes it. [fromDismissEvent] is true when the show time ran out
     * (the dismiss event), false when the user tapped or swiped it away; in that case the pending
     * dismiss message is dropped too.
     */
    fun hideNotification(fromDismissEvent: Boolean) {
        if (!fromDismissEvent) {
            NotificationHandler.handler.removeMessages(MSG_DISMISS)
        }
        val banner = bannerView ?: return
        bannerView = null
        if (NotificationHandler.currentMessage === shownMsg) {
            NotificationHandler.currentMessage = null
            NotificationHandler.isShowing = false
        }
        shownMsg = null
        banner.setOnClickListener(null)
        banner.animate().cancel()
        banner.animate()
            .translationY(-banner.height.toFloat())
            .setDuration(ANIM_DURATION_MS)
            .withEndAction { (banner.parent as? ViewGroup)?.removeView(banner) }
            .start()
    }

    override fun onPause(owner: LifecycleOwner) {
        removeBannerNow()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        removeBannerNow()
        owner.lifecycle.removeObserver(this)
    }

    private fun removeBannerNow() {
        val banner = bannerView ?: return
        bannerView = null
        shownMsg = null
        banner.animate().cancel()
        (banner.parent as? ViewGroup)?.removeView(banner)
    }

    private fun createBanner(root: ViewGroup): View {
        val banner = LayoutInflater.from(context)
            .inflate(R.layout.layout_notification_in_app, root, false)
        banner.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.TOP
        ).apply { topMargin = statusBarHeight() }
        banner.setOnTouchListener(NotificationTouchListener(this))
        return banner
    }

    private fun bind(banner: View, msg: NotificationInAppMsg) {
        banner.findViewById<TextView>(R.id.textNotificationTitle).text = msg.title
        banner.findViewById<TextView>(R.id.textNotificationSubTitle).text = msg.subTitle
        val avatar = banner.findViewById<ImageView>(R.id.imgNotificationAvatar)
        Glide.with(avatar).load(msg.profilePhoto).circleCrop().into(avatar)
    }

    private fun statusBarHeight(): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    companion object {
        /** The message NotificationHandler turns into a NotificationInAppDismissEvent. */
        const val MSG_DISMISS = 111
        const val SHOW_DURATION_MS = 3000L
        const val ANIM_DURATION_MS = 250L
        const val CLICK_THROTTLE_MS = 500L
    }
}
