/*
 * Base screen that the app's activities extend. It applies the saved language to the base context,
 * wires an in-app notification delegate to RxBus events, and wraps the content in a
 * SwipeBackLayout so that a full swipe finishes the screen. The open hooks for notifications,
 * swipe and navigation are read once in onCreate, so they must give their answer before
 * super.onCreate runs. While the user drags, the swipe layout calls onScrollStateChange, which
 * switches the window between opaque and translucent. Each lifecycle step logs the class name.
 */
package com.maverick.base.component

import android.app.Activity
import android.app.ActivityManager
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.maverick.base.event.ChatRoomActionEvent
import com.maverick.base.event.FollowingOnlineEvent
import com.maverick.base.modules.RoomUIModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import app.event.AtMessageEvent
import app.event.GroupCreatedEvent
import app.event.GroupJoinEvent
import app.event.NotificationInAppDismissEvent
import app.event.RoomRequestEvent
import app.event.RoomSpeakApplyAggregationEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess
import language.LanguageSwitcher
import language.LocaleHelper
import app.layout.DimenUtils
import me.imid.swipebacklayout.lib.SwipeBackLayout
import statusbar.StatusBarHelper

open class BaseActivity : RxAppCompatActivity(), SwipeBackLayout.SwipeListenerEx {

    internal val tag: String by lazy { javaClass.canonicalName }

    /**
     * Configured and subscribed in onCreate, and only when isInAppNotificationEnabled returns
     * true.
     */
    val notificationDelegate = NotificationInAppDelegate()

    /**
     * Read through isSwipeBackEnabled, and only during onCreate; changing it later neither adds
     * nor removes the swipe layout. inAppNotificationEnabled below follows the same rule.
     */
    var swipeBackEnabled: Boolean = true

    var inAppNotificationEnabled: Boolean = true

    /**
     * Null unless swipe back was enabled in onCreate.
     */
    protected var swipeBackLayout: SwipeBackLayout? = null

    companion object {

        /**
         * Sets or clears the given bits in the window's layout flags. Example: flags 0b0110 with
         * flag 0b0100 gives 0b0010 when on is false, and stays 0b0110 when on is true.
         */
        fun Activity.setStatusBarFlag(flag: Int, on: Boolean) {
            val winParams = window.attributes
            winParams.flags = if (on) {
                winParams.flags or flag
            } else {
                flag.inv() and winParams.flags
            }

        }
    }

    fun setStatusBarStyle(color: Int) {
        val statusBarHelper = StatusBarHelper()
        statusBarHelper.applyStatusBar(this, color, 1)
        statusBarHelper.setLightStatusBar(this, false)
    }

    /**
     * Content is laid out under the status bar and the translucent flag is cleared, because the
     * window ignores statusBarColor while that flag is set. setStatusBarColor below does the same
     * with a given colour.
     */
    fun setTransparentStatusBar() {
        this.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        setStatusBarFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * The language is applied here, before the activity reads any resource, so all its resources
     * come from the wrapped context.
     */
    override fun attachBaseContext(newBase: Context?) {
        if (newBase == null) {
            super.attachBaseContext(newBase)
            return
        }
        val lan = LanguageSwitcher.getSavedLanguage(newBase)
        LogUtil.debugWithTag(tag, "attachBaseContext switch language  lan = $lan")
        // An empty saved language keeps the base context unchanged; any other value wraps the
        // context with that language.
        val context = if ("" != lan) {
            LocaleHelper.wrap(newBase, lan)
        } else {
            newBase
        }
        super.attachBaseContext(context)
    }

    open fun isInAppNotificationEnabled() = inAppNotificationEnabled

    open fun isSwipeBackEnabled() = swipeBackEnabled

    /** False on screens over which the floating room window must not show: it is hidden when they resume. */
    open fun isFloatWindowEnabled() = true

    /** False lets the content view draw under the system bars (applied once the content is set). */
    open fun isFitsSystemWindows() = true

    /** False makes the system navigation bar transparent, so the screen's own background shows there. */
    open fun isNavigationEnabled() = true

    /**
     * The swipe layout calls this while the user drags. 0 makes the window opaque, 1 makes it
     * translucent so the screen below shows, and other values do nothing. Both paths call hidden
     * Activity methods through reflection. Any failure is swallowed and leaves the window as it
     * was.
     */
    override fun onScrollStateChange(zoomScale: Int, alpha: Float) {


        try {
            if (zoomScale == 0) {
                // Make the window opaque again
                val method = Activity::class.java.getDeclaredMethod("convertFromTranslucent")
                method.isAccessible = true
                method.invoke(this)
            } else if (1 == zoomScale) {
                // Make the window translucent, passing the current activity options

                val getActivityOptions = Activity::class.java.getDeclaredMethod("getActivityOptions")
                getActivityOptions.isAccessible = true
                val options = getActivityOptions.invoke(this@BaseActivity)

                // The nested class whose name contains TranslucentConversionListener is the
                // parameter type needed to look up convertToTranslucent. If several classes match,
                // the last one wins.
                val classes = Activity::class.java.declaredClasses

                var activityTranslucentListener: Class<*>? = null
                for (c in classes) {
                    if (c.simpleName.contains("TranslucentConversionListener")) {
                        activityTranslucentListener = c
                    }
                }

                val method = Activity::class.java.getDeclaredMethod(
                        "convertToTranslucent",
                        activityTranslucentListener,
                        ActivityOptions::class.java)
                method.isAccessible = true
                method.invoke(this@BaseActivity, null, options)
            }
        } catch (ignored: Throwable) {
        }

    }

    override fun onContentViewSwipedBack() {
        finish()
    }

    override fun onScrollOverThreshold() {

    }

    override fun onEdgeTouch(edge: Int) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every subscription below is bound to this activity's lifecycle, so each one ends when
        // the activity is destroyed.
        if (isInAppNotificationEnabled()) {
            val view = this.window.decorView
            notificationDelegate.apply {
                // The order of these steps matters. lifecycleOwner is set before the delegate's
                // lifecycle is read, parentView before context is taken from it, and context
                // before the GestureDetector is built with it.
                lifecycleOwner = this@BaseActivity
                this.lifecycle.addObserver(this)
                parentView = view
                context = parentView.context
                widthThreshold = DimenUtils.getScreenWidth()
                gestureDetector = GestureDetector(this.context, gestureListener)
                RxBus.getInstance()
                        .toObservable(ChatRoomActionEvent::class.java)
                        .bindToLifecycle(this@BaseActivity)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ChatRoomActionConsumer(this))
                // throttleLast keeps only the newest At message in each 300 ms window, so three
                // messages within one window yield just the last. That message must then pass all
                // four filters, in order, before it reaches the handler.
                RxBus.getInstance()
                        .toObservable(AtMessageEvent::class.java)
                        .bindToLifecycle(this@BaseActivity)
                        .observeOn(AndroidSchedulers.mainThread())
                        .throttleLast(300, TimeUnit.MILLISECONDS)
                        .filter(NotLoggedOutFilter)
                        .filter(RoomNotificationFilter)
                        .filter(ResumedZeroCodeFilter(this))
                        .filter(MessageTextFilter(this))
                        .subscribe(AtMessageHandler(this))
                // throttleFirst passes the first dismiss event and drops any others for the next
                // 300 ms.
                RxBus.getInstance()
                        .toObservable(NotificationInAppDismissEvent::class.java)
                        .bindToLifecycle(this@BaseActivity)
                        .observeOn(AndroidSchedulers.mainThread())
                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(RefreshFlagHandler(this))
                // throttleWithTimeout waits until 300 ms pass with no new event, so a burst of
                // online events yields only its final one.
                RxBus.getInstance()
                        .toObservable(FollowingOnlineEvent::class.java)
                        .bindToLifecycle(this@BaseActivity)
                        .observeOn(AndroidSchedulers.mainThread())
                        .throttleWithTimeout(300, TimeUnit.MILLISECONDS)
                        .filter(FollowingUserFilter)
                        .filter(FollowingOnlineFilter(this))
                        .subscribe(FollowingOnlineHandler(this))
                RxBus.getInstance()
                        .toObservable(GroupJoinEvent::class.java)
                        .bindToLifecycle(this@BaseActivity)
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(ResumedFilter(this))
                        .filter(NotSelfUserFilter)
                        .subscribe(GroupJoinHandler(this))
                RxBus.getInstance()
                        .toObservable(GroupCreatedEvent::class.java)
                        .bindToLifecycle(this@BaseActivity)
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(ResumedEventFilter(this))
                        .subscribe(GroupJoinWithUserHandler(this))
                // There is no observeOn here, so the filter and the handler run on whichever
                // thread posted the room request.
                RxBus.getInstance()
                        .toObservable(RoomRequestEvent::class.java)
                        .bindToLifecycle(this@BaseActivity)
                        .filter(InAppResumedFilter(this))
                        .subscribe(RoomRequestHandler(this))
                RxBus.getInstance()
                        .toObservable(RoomSpeakApplyAggregationEvent::class.java)
                        .bindToLifecycle(this@BaseActivity)
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(ResumedStateFilter(this))
                        .filter(FullScreenOrMinimizedFilter)
                        .subscribe(SpeakApplyHandler(this))
            }
        }
        if (isSwipeBackEnabled()) {
            // Reads the theme's window background resource id, or 0 if the theme sets none, so it
            // can be moved onto the content.
            val attributes = intArrayOf(android.R.attr.windowBackground)
            val arr = theme.obtainStyledAttributes(attributes)
            val background = arr.getResourceId(0, 0)
            arr.recycle()
            val decorView = window.decorView as ViewGroup
            swipeBackLayout = LayoutInflater.from(this)
                    .inflate(R.layout.swipeback_layout, decorView, false) as SwipeBackLayout
            swipeBackLayout?.apply {
                setEnableGesture(true)
                addSwipeListener(this@BaseActivity)
                // The edge zone is one sixteenth of the screen width, truncated: 1080 px gives 67
                // px.
                setEdgeSize((DimenUtils.getScreenWidth() / 16f).toInt())
                // The window background becomes transparent and the content takes the theme
                // background instead. This way only the content slides during a swipe, and what
                // lies behind shows around it.
                window.setBackgroundDrawableResource(android.R.color.transparent)
                // The decor view's first child must be a ViewGroup. It is detached from the decor
                // and placed inside the swipe layout, which then takes its place in the decor.
                val content = decorView.getChildAt(0) as ViewGroup
                content.setBackgroundResource(background)
                decorView.removeView(content)
                addView(content)
                decorView.addView(this)
            }
        }
        if (!isNavigationEnabled()) {
            window.navigationBarColor = Color.TRANSPARENT
        }
        LogUtil.debugWithTag("activity life =>", getTag2() + " ==> onCreate")
        supportActionBar?.hide()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // This runs after the content is set, so the root view given to setContentView exists.
        // Without content, the ?. calls skip it.
        if (!isFitsSystemWindows()) {
            findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)?.fitsSystemWindows = false
        }
    }

    /** JVM name differs, so a screen may declare its own tag2 property. */
    @JvmName("baseTag2")
    fun getTag2(): String {
        return tag
    }

    /** The log tag of this screen, its class name (same as getTag2). */
    fun logTag(): String = tag

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.debugWithTag("activity life =>", getTag2() + " ==> onDestroy")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        LogUtil.debugWithTag("activity life =>", getTag2() + " ==> onPause")
    }

    override fun onRestart() {
        super.onRestart()
        LogUtil.debugWithTag("activity life =>", getTag2() + " ==> onRestart")
    }

    override fun onResume() {
        super.onResume()
        LogUtil.debugWithTag("activity life =>", getTag2() + " ==> onResume")
        // This is checked on every resume, so the floating room window is hidden each time this
        // screen returns to the front.
        if (!isFloatWindowEnabled()) {
            RoomUIModule.getService().hideFloatingWindow(this)
        }
    }

    override fun onStart() {
        super.onStart()
        LogUtil.debugWithTag("activity life =>", getTag2() + " ==> onStart")
    }

    override fun onStop() {
        super.onStop()
        LogUtil.debugWithTag("activity life =>", getTag2() + " ==> onStop")
    }

    fun setStatusBarColor(color: Int) {
        this.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        setStatusBarFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
        window.statusBarColor = color
    }

    /**
     * exit the app
     */
    fun exitApp() {
        // Every task of this app is finished and removed from recents before exitProcess(0) ends
        // the process; exitProcess does not return.
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        manager.appTasks.forEach {
            it.finishAndRemoveTask()
        }
        exitProcess(0)
    }
}
