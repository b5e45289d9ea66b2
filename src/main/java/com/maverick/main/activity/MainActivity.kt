/*
 * MainActivity hosts the bottom-tab screen and is the central router for deep links, back presses,
 * activity results, configuration changes and new intents from calls, chat pushes and room
 * notifications. Receivers for phone calls, volume changes and Bluetooth connections are attached
 * as lifecycle observers during construction, so they follow the activity's lifecycle from the
 * start. Setup work is delegated to extension functions called from onCreate, onNewIntent and
 * onResume. Activity results and configuration changes are rebroadcast on RxBus so other
 * components can react without holding a reference to the activity.
 */
package com.maverick.main.activity

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.event.ConfigurationChangedEvent
import com.maverick.base.event.DispatchBackClickedEvent
import com.maverick.base.event.MainActivityOnActivityResultEvent
import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.kotlin_ext.audioManager
import com.maverick.base.modules.CallModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.main.MainTab
import com.maverick.base.receiver.BluetoothConnectionReceiver
import com.maverick.base.receiver.PhoneCallReceiver
import com.maverick.base.receiver.VolumeChangeReceiver
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.OthersAmp
import com.maverick.base.util.BluetoothUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.share.ShareUtil
import com.maverick.base.viewmodel.BulkViewModel
import com.maverick.call.manager.RoomCallManager
import com.maverick.common.main.fragment.PlaceholderFragment
import com.maverick.common.main.viewmodel.MainViewModel
import com.maverick.common.main.viewmodel.WebAssetsViewModel
import com.maverick.lobby.R
import com.maverick.main.ext.audioRecordingCallback
import com.maverick.main.ext.bindObservers
import com.maverick.main.ext.enterRoomIfRoomIdAvailable
import com.maverick.main.ext.handlePushDeepLink2
import com.maverick.main.ext.handleRoomCallIntent
import com.maverick.main.ext.hasChatExtra
import com.maverick.main.ext.initUnableCallOverlay
import com.maverick.main.ext.onCreateExt
import com.maverick.main.ext.onEnterChatFromMissedPush
import com.maverick.main.ext.onResumeExt
import com.maverick.main.ext.selectHomeTab
import com.maverick.main.service.RoomForegroundService
import com.maverick.main.util.FloatingViewBehaviorManager
import com.maverick.main.widget.BottomTabController
import com.maverick.room.roomCallEventDelegate
import com.maverick.room_ui.fragment.RoomFragment
import com.maverick.soundcloud.viewmodel.SoundCloudConnectViewModel
import app.jump.DeepLinkChecker
import app.jump.DeepLinkGroupCallback
import app.jump.DeepLinkHelper
import app.jump.DeepLinkSceneCallback
import app.main.tabs.MainTabsInitializer
import app.tabs.TabManager
import community.banner.HomeNavigator
import app.ui.insets.ChildViewDelegate
import app.ui.insets.ListActionHandler
import java.lang.ref.WeakReference
import kotlin.system.exitProcess

/**
 * The ARouter route annotation makes this activity reachable by its path string, not only by an
 * explicit class intent.
 */
@Route(path = "/main/act/main")
class MainActivity : BaseActivity(), BottomTabController.NavigationListener, ListActionHandler {

    companion object {
        const val TAB_HOME_INDEX = 0
    }

    internal var lastTabId = 0

    internal val deepLinkHelper = DeepLinkHelper()
    private val deepLinkParser = DeepLinkChecker()

    private val itemClickDelegate = ChildViewDelegate()

    /**
     * Both tab helpers are lazy, so supportFragmentManager is first touched on use rather than
     * during construction. Tab fragments are placed in the container with the homeViewPager id.
     */
    private val tabManager by lazy { TabManager(this.supportFragmentManager, R.id.homeViewPager) }
    private val pageSwitcher by lazy { MainTabsInitializer(this, tabManager) }

    private val volumeChangeReceiver: VolumeChangeReceiver by lazy { VolumeChangeReceiver() }
    private val phoneCallReceiver: PhoneCallReceiver by lazy { PhoneCallReceiver() }
    private val bluetoothConnectionReceiver: BluetoothConnectionReceiver by lazy { BluetoothConnectionReceiver() }

    val webAssetsViewModel by viewModels<WebAssetsViewModel>()
    val mainViewModel by viewModels<MainViewModel>()
    val soundCloudConnectViewModel by viewModels<SoundCloudConnectViewModel>()

    val floatingViewBehaviorManager by lazy { FloatingViewBehaviorManager(this) }

    val pendingRunnable: Runnable = MainActivityOverlayRunnable(this)

    internal val bulkViewModel by viewModels<BulkViewModel>()

    var lastEventTime = -1L

    /**
     * The init block runs during construction, before onCreate, so each receiver observes every
     * lifecycle event of the activity. Weak references let the receivers and HomeNavigator reach
     * the activity without keeping it alive after it is destroyed. onCreate sets HomeNavigator's
     * reference again.
     */
    init {
        HomeNavigator.activityRef = WeakReference(this)
        lifecycle.addObserver(phoneCallReceiver)
        phoneCallReceiver.activityRef = WeakReference(this)
        lifecycle.addObserver(volumeChangeReceiver)
        volumeChangeReceiver.activityRef = WeakReference(this)
        lifecycle.addObserver(bluetoothConnectionReceiver)
        bluetoothConnectionReceiver.activityRef = WeakReference(this)
    }

    var lastBackPressTime = 0L

    fun handleDeepLink(activity: BaseActivity, fromPush: Boolean, deepLink: Uri?): Boolean {
        LogUtil.info(deepLinkParser.tag, "handleDeepLinkTo()---   come in")

        if (UserManager.instance.isBlocked(activity)) return false
        if (deepLink == null) return false

        LogUtil.info(deepLinkParser.tag, "handleDeepLinkTo()---   deeplink!=null ")

        val uriStr = deepLink.toString()
        // Absent query parameters become empty strings, so the isEmpty checks below treat a
        // missing parameter and an empty one the same way.
        val scene = deepLink.getQueryParameter(deepLinkParser.sceneKey) ?: ""

        val uid = deepLink.getQueryParameter(deepLinkParser.uidKey) ?: ""

        LogUtil.info(
            deepLinkParser.tag,
            "handleDeepLinkTo()---   uriStr = $uriStr &&  scene = $scene && uid = $uid"
        )
        if (!TextUtils.isEmpty(uriStr) && uriStr.startsWith("deeplobby://")) {
            when {
                // A group link carries a scene too, so it is left to the group branch below.
                deepLinkParser.isSceneLink(deepLink) && !uriStr.startsWith("deeplobby://group?scene") -> {
                    ShareUtil.getRoomIdByScene(
                        scene,
                        DeepLinkSceneCallback(deepLinkParser, fromPush, activity)
                    )
                }
                // Checked on the full link string, which already starts with the deeplobby scheme
                // at this point, so the scheme is part of the prefix.
                !TextUtils.isEmpty(uriStr) && !TextUtils.isEmpty(scene) && uriStr.startsWith("deeplobby://group?scene") -> {
                    ShareUtil.getGroupInfoByScene(
                        scene,
                        DeepLinkGroupCallback(fromPush, activity, deepLinkParser)
                    )
                }
                !TextUtils.isEmpty(uid) -> {
                    deepLinkParser.helper.openUserProfile(activity, uid)
                }
            }
            // The open is reported for every non-push deeplobby link, including one that matched
            // no branch.
            if (!fromPush) {
                OthersAmp.openAppReport2("DeepLink", "DeepLink", null)
            }

        } else {
            LogUtil.info(
                deepLinkParser.tag,
                "handleDeepLinkTo()---   deeplink is not  deeplobby, do nothing"
            )
        }
        return true
    }

    /**
     * Finds the tab action whose item id matches tabId; when there is none, no fragment changes.
     * The result is simply fromUser.
     */
    override fun onTabSelected(tabId: Int, fromUser: Boolean): Boolean {
        val action = pageSwitcher.actions.firstOrNull { it.itemId == tabId }
        if (action != null) {
            val manager = pageSwitcher.tabManager
            val tabTag = action.tag
            // hide the current tab fragment and show (adding if needed) the selected one
            try {
                val target = manager.tabs[tabTag]
                // The transaction runs only when the tab exists and differs from the current one.
                // Reselecting the current tab skips it, but handleTabChange below still runs.
                if (target != null && manager.currentTab != target) {
                    val transaction = manager.fragmentManager.beginTransaction()
                    manager.currentTab?.fragment?.let { current ->
                        transaction.hide(current)
                        // Capping the hidden fragment at STARTED moves it out of the resumed state
                        // while it stays attached; the shown fragment is allowed up to RESUMED.
                        transaction.setMaxLifecycle(current, Lifecycle.State.STARTED)
                    }
                    target.fragment?.let { next ->
                        if (!next.isAdded) {
                            transaction.add(manager.containerId, next, target.tag)
                        }
                        transaction.show(next)
                        transaction.setMaxLifecycle(next, Lifecycle.State.RESUMED)
                    }
                    manager.currentTab = target
                    // Committing now makes the switch happen synchronously before handleTabChange
                    // runs, and avoids an exception when the state is already saved. currentTab is
                    // updated before the commit.
                    transaction.commitNowAllowingStateLoss()
                }
            } catch (e: Throwable) {
                // Failures are logged and not rethrown; handleTabChange then runs for whatever tab
                // is current.
                Log.e("TabManager", "[onTabChanged tabId=$tabTag]", e)
            }
            pageSwitcher.tabManager.currentTab?.fragment?.let { fragment ->
                action.handleTabChange(pageSwitcher.activity, fragment)
            }
        }
        MainTab.Chat.ordinal
        return fromUser
    }

    internal var startTime = 0L

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // The result is passed to each top-level fragment of this activity's fragment manager,
        // then posted as an event for other listeners.
        for (fragment in supportFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, intent)
        }

        RxBus.getInstance().post(
            MainActivityOnActivityResultEvent(
                requestCode,
                resultCode,
                intent
            )
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Only BaseFragment children of each top-level fragment are considered. While a room is
        // active, the first such child decides and the search stops. With a RoomFragment:
        // maximized posts a back event and counts as handled, minimized is not handled. With
        // another fragment: maximized posts the event; minimized calls its onBackPressed and
        // counts as handled whatever that returns, except a PlaceholderFragment, which is not
        // handled.
        val fragmentManager = supportFragmentManager
        var handled = false

        val fragments = fragmentManager.fragments
        if (fragments.isNotEmpty()) loop@ for (parent in fragments) {

            val children = parent.childFragmentManager.fragments

            val callback = children.mapNotNull { it as? BaseFragment }
            if (callback.isNotEmpty()) {
                for (fragment in callback) {
                    if (RoomModule.getService().isInActiveRoom()) {
                        LogUtil.info(getTag2(), "onBackPressed()---  开了语音房间")
                        handled = if (fragment is RoomFragment) {
                            if (!RoomModule.getService().isRoomMinimized()) {
                                LogUtil.info(
                                    "MainActivity",
                                    "handleGameRoomBackKey()---  onBackPressed 开了语音房间，且 GameRoomFragment 在最顶，而且最大化"
                                )
                                RxBus.getInstance().post(DispatchBackClickedEvent())
                                true
                            } else {
                                LogUtil.info(
                                    "MainActivity",
                                    "handleGameRoomBackKey()---  onBackPressed 开了语音房间，且 GameRoomFragment 在最顶，而且最小化了"
                                )
                                false
                            }
                        } else if (!RoomModule.getService().isRoomMinimized()) {
                            LogUtil.info(
                                "MainActivity",
                                "handleGameRoomBackKey()---  onBackPressed 开了语音房间，且 GameRoomFragment 不在最顶，而且最大化"
                            )
                            RxBus.getInstance().post(DispatchBackClickedEvent())
                            true
                        } else if (fragment !is PlaceholderFragment) {
                            LogUtil.info(
                                "MainActivity",
                                "handleGameRoomBackKey()---  onBackPressed 开了语音房间，且 GameRoomFragment 不在最顶，而且最小化了, 这时外面顶层还有其他 Fragment, 需要执行其他fragment的返回键"
                            )
                            fragment.onBackPressed()
                            true
                        } else {
                            LogUtil.info(
                                "MainActivity",
                                "handleGameRoomBackKey()---  onBackPressed 开了语音房间，且 GameRoomFragment 不在最顶，而且最小化了,这时外面顶层还有一个 PlaceholderFragment"
                            )
                            false
                        }
                        break@loop
                    } else if (fragment !is PlaceholderFragment && fragment.onBackPressed()) {
                        handled = true
                        LogUtil.info(getTag2(), "onBackPressed()---  没开语音房间")
                        break@loop
                    }
                }
            }
        }
        // An unhandled back does not finish the activity; it opens the home launcher so the app
        // goes to the background. Only if starting the launcher fails does it finish and end the
        // process.
        if (!handled) {
            val result = runCatching {
                val home = Intent(Intent.ACTION_MAIN)
                home.addCategory(Intent.CATEGORY_HOME)
                startActivity(home)
            }
            if (result.isFailure) {
                finish()
                exitProcess(0)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The new configuration is posted after super has applied it.
        RxBus.getInstance().post(ConfigurationChangedEvent(newConfig))
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        LogUtil.info("${getTag2()}--启动时间 onCreate: ", System.currentTimeMillis().toString())
        setContentView(R.layout.activity_main)
        HomeNavigator.activityRef = WeakReference(this)

        initUnableCallOverlay(this)
        bindObservers(this)
        onCreateExt(this)

        handlePushDeepLink2()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing every sticky event keeps later subscribers from receiving events left over from
        // this activity's session.
        RxBus.getInstance().stickyEvents.clear()
        // profile 2 is BluetoothProfile.A2DP
        LogUtil.info("bluetooth", "closeProfileProxy profile=" + 2)
        // Closing the profile proxy is wrapped in runCatching, so a Bluetooth failure cannot stop
        // the rest of the teardown.
        runCatching {
            BluetoothUtil.bluetoothAdapter?.closeProfileProxy(2, BluetoothUtil.getProfileProxy(2))
        }
        RoomCallManager.removeItem(roomCallEventDelegate)
        audioManager.unregisterAudioRecordingCallback(audioRecordingCallback)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val groupId: String = intent?.getStringExtra("arg_group_id") ?: ""
        LogUtil.debug("newIntent=MainActivity====>groupId=$groupId")
        // Comparing with true also covers a null intent. The room is restored from minimized only
        // when the intent names the room that is current. For example, current "r1" and
        // arg_room_id "r1" posts the event, but a blank current id does not.
        if (intent?.getBooleanExtra(RoomForegroundService.KEY_FROM_FOREGROUND, false) == true) {
            val roomId = intent.getStringExtra("arg_room_id")
            val currentRoomId = RoomModule.getService().getCurrentRoomId()
            if (currentRoomId.isNotBlank() && currentRoomId == roomId) {
                RxBus.getInstance().post(RoomMinimizeEvent(false))
            }
        }
        selectHomeTab(intent)
        // Exactly one handler runs, checked in this order: call intents first, then chat extras,
        // and otherwise the room handler, which also receives intents with neither.
        when {
            // 来自【来电】的请求
            intent?.getBooleanExtra("from_call", false) ?: false -> {
                handleRoomCallIntent(this, intent)
            }
            // 来自【Chat】的请求
            intent.hasChatExtra() -> {
                // hasChatExtra accepts a nullable intent, so a null intent reaches this branch
                // only if the extension returns true for it; this check keeps null away from
                // onEnterChatFromMissedPush.
                if (intent != null) {
                    onEnterChatFromMissedPush(intent)
                }
            }
            // 来自【Room】的请求
            else -> enterRoomIfRoomIdAvailable(this, intent)
        }

        // Push deep links are processed for every new intent, after the tab selection and the
        // routing above.
        handlePushDeepLink2()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        onResumeExt()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on each return to the foreground, so the token refresh and first-feed load
        // repeat every time. Both are skipped when a call was recently received.
        if (!CallModule.getService().hasRecentCallReceived()) {
            mainViewModel.updateApiTokenIfNeccessary()
            mainViewModel.getFirstFeed()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Swipe-back is turned off so this root screen cannot be closed by a swipe.
     */
    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    ////////////////  ListActionHandler
    override fun onKeyboardHeightChanged(
        list: RecyclerView?,
        footer: View?,
        topBar: View?,
        typeMask: Int
    ) {
        // Keyboard height and inset changes are passed straight to ChildViewDelegate, which
        // adjusts the list, footer and top bar for the given type mask.
        itemClickDelegate.onKeyboardHeightChanged(list, footer, topBar, typeMask)
    }

    override fun onKeyboardInsetsChanged(
        activity: BaseActivity,
        rootView: View,
        list: RecyclerView?,
        footer: View?,
        topBar: View?,
        typeMask: Int
    ) {
        itemClickDelegate.onKeyboardInsetsChanged(activity, rootView, list, footer, topBar, typeMask)
    }
}
