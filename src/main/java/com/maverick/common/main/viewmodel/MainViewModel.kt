/*
 * Holds state shared across the main screen as LiveData fields, most of them set and observed
 * elsewhere, plus a few helpers. getFirstFeed requests memory feeds with a count of 10 and keeps
 * only the current user's own. It then posts a BoolEvent telling whether the first kept feed is
 * later than a stored value. isPlaceholderOrMinimizedRoom reads HomeNavigator routes and the room
 * service, and several tab checks delegate to it or to currentTab. updateApiTokenIfNeccessary
 * exchanges the user's auth token for OAuth data in the background.
 */
package com.maverick.common.main.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.component.MyActivityLifecycleCallback
import com.maverick.base.event.ChatTabChangedEvent
import com.maverick.base.http.ApiService
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.main.MainTab
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import app.event.BoolEvent
import community.banner.HomeNavigator

class MainViewModel(application: Application) : BaseViewModel(application)
{
    var hasMoreFeeds = MutableLiveData<Boolean>()
    /**
     * getFirstFeed replaces this list as a whole with only the current user's feeds. After a
     * success with none of them, it is empty.
     */
    var feeds = arrayListOf<LobbyProto.FeedPB>()
    val chatTabChanged = MutableLiveData(ChatTabChangedEvent.initial())
    /**
     * Starts at MainTab.Home, so isHomeTabActive returns true until another tab is set.
     */
    var currentTab = MutableLiveData<MainTab>(MainTab.Home.apply { ordinal })
    var tokenUpdated = MutableLiveData<Boolean>()
    val fragmentEvents = MutableLiveData<MainTab>()
    var networkOnline = MutableLiveData<Boolean>()
    var unreadCount = MutableLiveData<Int>()
    var tabRequest = MutableLiveData<MainTab>()
    val tabEvents = MutableLiveData<MainTab>()
    val feedEvents = MutableLiveData<MainTab>()
    var aIChatCounts = MutableLiveData<Int>()

    /** Unread count shown on the home add-friends badge; 0 clears it. */
    val addFriendsRedPoint = MutableLiveData<Int>()

    /** Set to ask the home list to scroll back to its top. */
    val scrollTrigger = MutableLiveData<Boolean>()

    /** Set when the room state shown on the main screen changes, so home refreshes it. */
    val mainRoomState = MutableLiveData<Boolean>()

    /** The tab whose camera view should be shown; home opens its camera only for MainTab.Home. */
    val cameraVisible = MutableLiveData<MainTab>()

    fun getFirstFeed()
    {
        launchIO({
            val result = processApiResponse(ApiServices.api.getMemoryFeedList("", 10))
            if (result is ApiResult.Success)
            {
                val list = arrayListOf<LobbyProto.FeedPB>()
                val data = result.data
                for (t in data.feedsList)
                {
                    if (UserManager.isCurrentUser(t.sender.uid))
                    {
                        list.add(t)
                    }
                }
                // The list is cleared only on success, so a failed request keeps the previous
                // list.
                feeds.clear()
                feeds.addAll(list)
                // When none of the feeds are the user's own, no BoolEvent is posted at all.
                if (list.isNotEmpty())
                {
                    // The first kept feed is compared with the value stored for this uid. For
                    // example, createTime 200 against a stored 150 gives true, while 150 against
                    // 150 gives false.
                    val m = list.first().createTime > AppPrefs.getLong("key_feed_last_id_${AppPrefs.uid2}")
                    RxBus.instance.subject.onNext(BoolEvent(m))
                }
            }
            else if (result is ApiResult.Failure)
            {
                LogUtil.debug("result====>feedError=${result.getErrorMessage()}")
            }
        })
    }

    fun isHomeTabActive(): Boolean
    {
        return MainTab.Home == currentTab.value
    }

    fun isHomeTabSelected(): Boolean = isHomeTabActive()

    /**
     * The tabs count as visible while nothing is opened over them: the placeholder is shown, or
     * only a minimized room sits on top.
     */
    fun isTabVisible(): Boolean = isPlaceholderOrMinimizedRoom()

    fun isHomeTabVisible(): Boolean = isTabVisible()

    fun isInForeground(): Boolean = MyActivityLifecycleCallback.isInForeground()

    //当前页面为下面两种情况之一
    fun isPlaceholderOrMinimizedRoom(): Boolean
    {
        // True only when the main route is the placeholder and the room route is either the
        // placeholder or a minimized game room. For example, a game room that is not minimized
        // gives false.
        return (HomeNavigator.currentMainRoute == "PlaceholderFragment" && HomeNavigator.currentRoomRoute == "PlaceholderFragment") ||
                (HomeNavigator.currentMainRoute == "PlaceholderFragment" && HomeNavigator.currentRoomRoute == "GameRoomFragment" && RoomModule.getService().isRoomMinimized())
    }

    /**
     * refresh api token if the current user has one.
     */
    fun updateApiTokenIfNeccessary()
    {
        val user = UserManager.getCurrentUser()
        // With no token there is nothing to exchange, so no request is started.
        if (user.authToken.isNullOrBlank())
        {
            return
        }
        launchIO({
            val token = user.authToken
            val result = processApiResponse(ApiService.noAuthApi.getOAuthToken(token))
            if (result is ApiResult.Success)
            {
                LogUtil.debugWithTag(TAG, "updateApiTokenIfNeccessary success ${result.data.oauth}")
                UserManager.saveOAuth(result.data.oauth)
            }
            else if (result is ApiResult.Failure)
            {
                LogUtil.debugWithTag(TAG, "updateApiTokenIfNeccessary failed: ${result.error}")
            }
        }, {
            // This second block logs whatever launchIO hands it. On every failure path the code
            // only logs, and the saved OAuth stays as it was.
            LogUtil.debugWithTag(TAG, "updateApiTokenIfNeccessary failed: $it")
        })
    }
}
