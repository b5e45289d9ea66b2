package com.maverick.main.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.maverick.album.adapter.logViewClick
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.ChatTabChangedEvent
import com.maverick.base.kotlin_ext.isMainThread
import androidx.core.view.isVisible
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.styleUnreadPoint
import com.maverick.base.kotlin_ext.trackEvent
import com.maverick.base.manager.pnotification.PushNotificationManager
import com.maverick.base.modules.MemoryModule
import com.maverick.base.modules.main.MainTab
import com.maverick.base.mqtt.log
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.common.main.viewmodel.MainViewModel
import com.maverick.common.utils.screenshot.TopPageNameResolver
import com.maverick.lobby.R
import app.chat.isPrivacyHidden
import app.layout.ScreenLayout
import java.lang.ref.WeakReference

class BottomTabController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private var resId = MainTab.Home.ordinal
    private val tabs: List<ViewGroup>
    private var navigationListener: WeakReference<NavigationListener?> = WeakReference(null)
    var mainViewModel: MainViewModel = ViewModelProvider(context as BaseActivity).get(
        MainViewModel::class.java
    )

    fun setOnNavigationListener(navigationListener: NavigationListener) {
        this.navigationListener = WeakReference(navigationListener)
    }


    fun setPosition(resId: Int, duration: Long = 200L) {
        log(resId, "setPosition:  ", "debug")
        if (resId == MainTab.Explore.ordinal
            && !findViewById<View>(R.id.viewTabExplore).isVisible
        ) {
            return
        }
        val sameTab = this.resId == resId
        this.resId = resId
        navigationListener.get()?.onTabSelected(resId, sameTab)
        post {
            rootView.findViewById<ImageView>(R.id.imageTabIndicator).animate()
                .translationX(tabs[resId].x + (tabs[resId].width - tabs[resId].rootView.findViewById<ImageView>(R.id.imageTabIndicator).width) / 2)
                .setDuration(duration)
                .start()
        }
        updateTabUI(resId)
        val tab = MainTab.fromInt(resId)
        if (isMainThread()) {
            mainViewModel.currentTab.value = tab
        } else {
            mainViewModel.currentTab.postValue(tab)
        }
        TopPageNameResolver.currentTab = MainTab.fromInt(resId)

    }

    private fun updateTabUI(resId: Int) {
        val screenType = ScreenLayout.screenType

        findViewById<ImageView>(R.id.imageTabFeed)
            .setImageResource(TabIcons.getTabIcon(screenType, MainTab.Feed.ordinal, resId))
        findViewById<ImageView>(R.id.imageTabLobby)
            .setImageResource(TabIcons.getTabIcon(screenType, MainTab.Home.ordinal, resId))
        findViewById<ImageView>(R.id.imageTabExplore)
            .setImageResource(TabIcons.getTabIcon(screenType, MainTab.Explore.ordinal, resId))
        findViewById<ImageView>(R.id.imageTabChat)
            .setImageResource(TabIcons.getTabIcon(screenType, MainTab.Chat.ordinal, resId))

        findViewById<View>(R.id.viewTabExplore).isVisible = UserManager.getCurrentUser().isPrivacyHidden()

        findViewById<ImageView>(R.id.imageTabIndicator).setImageResource(TabIcons.icons[0])
    }


    fun updateChatTabUnread(event: ChatTabChangedEvent) {
        LogUtil.debugWithTag("ChatThread", "updateUnreadTabChat: $event")
        val (unreadChatNum) = event
        if (unreadChatNum > 0) {
            findViewById<TextView>(R.id.textUnreadChatNum).isVisible = true
            findViewById<TextView>(R.id.textUnreadChatNum).run {
                text = if (unreadChatNum >= 10) {
                    if (unreadChatNum > 99) {
                        val params = layoutParams
                        params.width = LayoutParams.WRAP_CONTENT
                        setBackgroundResource(R.drawable.unread_red_wrap_black_stroke_bg)
                        layoutParams = params
                        setPadding(
                            DensityUtil.dpToPx(4.0f),
                            0,
                            DensityUtil.dpToPx(4.0f),
                            0
                        )
                        "99+"
                    } else {
                        val params = layoutParams
                        params.width =
                            this.context.resources.getDimensionPixelSize(R.dimen.unread_point_wrap_size)
                        setBackgroundResource(R.drawable.unread_red_wrap_black_stroke_bg)
                        layoutParams = params
                        val padding = DensityUtil.dpToPx(2.0f)
                        setPadding(padding, padding, padding, padding)
                        "$unreadChatNum"
                    }

                } else {
                    this.styleUnreadPoint()
                    unreadChatNum.toString()
                }
            }

        } else {
            if (findViewById<TextView>(R.id.textUnreadChatNum).isVisible) {
                PushNotificationManager.cleanAllNotification2()
            }

            findViewById<TextView>(R.id.textUnreadChatNum).text = ""
            findViewById<TextView>(R.id.textUnreadChatNum).styleUnreadPoint()
            findViewById<TextView>(R.id.textUnreadChatNum).isVisible = false
        }
    }

    fun updateExploreTabVisible() {
        findViewById<View>(R.id.viewTabExplore).isVisible = UserManager.getCurrentUser().isPrivacyHidden()
        val currentItem = mainViewModel.currentTab.value?.ordinal ?: MainTab.Home.ordinal
        if (currentItem == MainTab.Explore.ordinal) {
            setPosition(MainTab.Home.ordinal)
        } else {
            setPosition(currentItem)
        }
    }

    fun updateFeedUnread(hasUnread: Boolean) {
        LogUtil.debug("hasUnread======>hasNewShareMemory=${AppPrefs.isFeedShareNew()}")
        if (AppPrefs.isFeedShareNew()) {
            if (MemoryModule.getService().getLastedFeed(false) != null) {
                findViewById<TextView>(R.id.textUnreadFeedNum).isVisible = true
            }
        } else {
            AppPrefs.putBoolean(
                "key_feed_unread_new" + "_" + AppPrefs.getUid2(),
                hasUnread
            )
            findViewById<TextView>(R.id.textUnreadFeedNum).isVisible =
                AppPrefs.isFeedUnreadNew()

        }
    }



    interface NavigationListener {
        fun onTabSelected(resId: Int, isDuplicate: Boolean): Boolean
    }


    init {
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_tab_controller, this, true)
        val gestureDetector = GestureDetector(
            context,
            object : GestureDetector.SimpleOnGestureListener() {
                private var lastTappedResId = resId
                override fun onDown(e: MotionEvent): Boolean {
                    lastTappedResId = resId
                    return super.onDown(e)
                }

                override fun onDoubleTap(e: MotionEvent): Boolean {
                    LogUtil.debug("resId====>$resId---${MainTab.Feed.ordinal}---${MainTab.Home.ordinal}")
                    when (resId) {
                        MainTab.Chat.ordinal -> {
                            if (isMainThread()) {
                                mainViewModel.hasMoreFeeds.value = true
                            } else {
                                mainViewModel.hasMoreFeeds.postValue(true)
                            }
                        }

                        MainTab.Home.ordinal -> {
                            if (lastTappedResId == MainTab.Home.ordinal) {
                                if (isMainThread()) {
                                    mainViewModel.tokenUpdated.value = true
                                } else {
                                    mainViewModel.tokenUpdated.postValue(true)
                                }
                            } else {
                                this@BottomTabController.callOnClick()
                            }
                        }

                        MainTab.Feed.ordinal -> {
                            if (lastTappedResId == MainTab.Home.ordinal) {
                                if (isMainThread()) {
                                    mainViewModel.networkOnline.value = true
                                } else {
                                    mainViewModel.networkOnline.postValue(true)
                                }
                            } else {
                                this@BottomTabController.callOnClick()
                            }
                        }

                        else -> {
                            this@BottomTabController.callOnClick()
                        }
                    }

                    return false
                }
            })
        listOf(
            findViewById<FrameLayout>(R.id.viewTabChat),  //聊天
            findViewById<FrameLayout>(R.id.viewTabHome),  //首页
            findViewById<FrameLayout>(R.id.viewTabFeed),  //主题
        ).forEach {
            it.setOnTouchListener { _, event ->
                gestureDetector.onTouchEvent(
                    event
                )
            }
        }
        tabs = listOf(
            findViewById<FrameLayout>(R.id.viewTabFeed),
            findViewById<FrameLayout>(R.id.viewTabHome),
            findViewById<FrameLayout>(R.id.viewTabExplore),
            findViewById<FrameLayout>(R.id.viewTabChat)
        ).mapIndexed { index, view ->
            view.setOnClickListener(TabClickListener(targetView = view, tabIndex = index, context = context, controller = this))
            view
        }


    }

    private class TabClickListener(
        private val trackBefore: Boolean = false,
        private val targetView: View,
        private val debounceMs: Long = 500L,
        private val trackAfter: Boolean = false,
        private val context: Context,
        private val controller: BottomTabController,
        private val tabIndex: Int
    ) : OnClickListener {
        override fun onClick(it: View?) {
            logViewClick(it ?: targetView, "it.toString()", "APP_CLICK_TAG")
            if (trackBefore) trackEvent()
            val currentTime = SystemClock.uptimeMillis()
            val lastTime = ClickTimeTracker.getLastClickTime(targetView, currentTime)

            if (lastTime > debounceMs || targetView is Checkable) {
                targetView.recordClickTime(currentTime)
                if (trackAfter) {
                    trackEvent()
                }
                trackEvent(4L)
                if (!UserManager.isLoggedIn(context)) {
                    controller.setPosition(tabIndex)
                    when (tabIndex) {
                        MainTab.Home.ordinal -> {
                            val tab = MainTab.fromInt(tabIndex)
                            if (isMainThread()) {
                                controller.mainViewModel.tabRequest.value = tab
                            } else {
                                controller.mainViewModel.tabRequest.postValue(tab)
                            }
                        }

                        MainTab.Explore.ordinal -> {
                            val tab = MainTab.fromInt(tabIndex)
                            if (isMainThread()) {
                                controller.mainViewModel.tabEvents.value = tab
                            } else {
                                controller.mainViewModel.tabEvents.postValue(tab)
                            }
                        }

                        MainTab.Chat.ordinal -> {
                            val tab = MainTab.fromInt(tabIndex)
                            if (isMainThread()) {
                                controller.mainViewModel.feedEvents.value = tab
                            } else {
                                controller.mainViewModel.feedEvents.postValue(tab)
                            }
                        }

                        MainTab.Feed.ordinal -> {
                            val tab = MainTab.fromInt(tabIndex)
                            if (isMainThread()) {
                                controller.mainViewModel.fragmentEvents.value = tab
                            } else {
                                controller.mainViewModel.fragmentEvents.postValue(tab)
                            }
                        }
                    }
                }
            }
        }
    }
}
