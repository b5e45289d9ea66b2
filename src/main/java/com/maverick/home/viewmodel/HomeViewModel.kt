/*
 * Backs the home screen: it loads friends, activity, announcements, recommendations and a native
 * ad, and turns HomeFriendsStateManager's current state into the flat list the home screen shows.
 * Most loads are handed to closure objects through launch or launchIO, and several of those
 * closures receive this view model itself. buildHomeItems reads the manager's lists and the
 * active-room flag, puts my room items first and places one native ad after the first base item
 * when an ad is loaded. It also publishes the online and room counts. LiveData fields are set with
 * value on the main thread and with postValue elsewhere.
 */
package com.maverick.home.viewmodel

import android.app.Application
import android.content.Context
import android.text.format.DateUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.database.entity.AddFriendActivity
import com.maverick.base.database.repository.AddFriendActivityRepository
import com.maverick.base.database.repository.NormalActivityRepository
import com.maverick.base.database.repository.createAddFriendActivityRepository
import com.maverick.base.event.UpdateAddFriendsRedPointEvent
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.room.CreateRoomConfig
import com.maverick.base.util.JsonUtils
import community.banner.GameListCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import com.maverick.base.kotlin_ext.toApiResult
import com.maverick.base.modules.CallModule
import com.maverick.base.modules.HomeModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil
import com.maverick.base.util.login.SkyLabUtil
import com.maverick.common.room.repository.KnockRepository
import com.maverick.home.manager.HomeFriendsStateManager
import com.maverick.lobby.R
import app.home.item.BaseListItem
import app.home.item.CountListItem
import app.home.item.FooterListItem
import app.home.item.FriendListItem
import app.home.item.LoadingListItem
import app.home.item.NativeAdListItem
import app.home.item.RecentUserListItem
import app.home.item.UserListItem
import app.mapper.ProtoMapper
import toast.ToastUtils
import java.util.concurrent.atomic.AtomicBoolean

class HomeViewModel(application: Application) : BaseViewModel(application) {

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Created on demand in refreshData only while an API token exists, set back to null when there
     * is none, and dropped in onCleared.
     */
    private var addFriendRepository: AddFriendActivityRepository? = null
    internal var dbRepository: NormalActivityRepository? = null
    /**
     * The ad shown in the list. A newly loaded ad destroys the one it replaces, and onCleared
     * destroys the last one.
     */
    internal var nativeAd: NativeAd? = null
    /**
     * requestGoogleNativeAd loads nothing while this is true.
     */
    internal var adRequested = false
    /**
     * Epoch millis of the last recommendation load. Starting at 0 means the first
     * getFiUserRecommendIfExpired call always loads, because now minus 0 is far beyond three days.
     */
    private var lastRecommendTime = 0L

    val friendPageState = PopUpAddFriend()

    val friendCount = MutableLiveData<Int>()
    val lastUpdateTime = MutableLiveData<Long>()
    internal val isRefreshing = AtomicBoolean(false)

    internal var announcement: LobbyProto.AnnouncementPB? = null
    var showAnnouncementTip = MutableLiveData(false)

    internal var isRequestingFriends = false
    internal var isAnnouncementPending = false
    private var pageIndex: Int = INITIAL_INDEX
    var newFriendCount = MutableLiveData<Int>()

    /**
     * Set when the app returns to the front; the next friends-list load reports the open-app
     * friend counts once.
     */
    var isBackToFront: Boolean
        get() = isRequestingFriends
        set(value) {
            // isBackToFront has no storage of its own, so it and isRequestingFriends always hold
            // the same value.
            isRequestingFriends = value
        }

    /**
     * Unread add-friend activities, newest fetch only; the home badge shows their number.
     */
    val addFriendRedPoint = MutableLiveData<List<AddFriendActivity>>()

    /**
     * Friends online now and rooms with friends in them, counted on each list build.
     */
    val onlineStatus = MutableLiveData<Int>()
    val roomCount = MutableLiveData<Int>()

    /**
     * Pinged when the friends list or the current room changes, so the home list is rebuilt.
     */
    val friendsUpdated = MutableLiveData<Boolean>()
    val roomStatusChanged = MutableLiveData<Boolean>()

    /**
     * Unread news items; the news dot is hidden while this is positive because the count shows
     * instead.
     */
    var newsRedNum = 0

    // Room state seen by the last list build; a change pings roomStatusChanged.
    private var lastInActiveRoom: Boolean? = null

    /**
     * Cleared and refilled on each buildHomeItems call: room items, then the base list with the ad
     * placed inside it.
     */
    val displayItems = ArrayList<BaseListItem>()

    /**
     * A single reused instance, appended right after the display items on every build.
     */
    val friendsHeader = FooterListItem()

    /**
     * Always the last entry of the built list.
     */
    val footerItem = LoadingListItem()

    val suggestedUsers = ArrayList<UserListItem>()

    val playingFriends = ArrayList<RecentUserListItem>()

    /**
     * Reused across builds; only its friendList and collapsed flag change.
     */
    internal val friendsSection = FriendListItem(
        StringUtils.friendsTitle(),
        StringUtils.friendsSubtitle()
    )

    /**
     * buildHomeItems returns this same instance. A caller holding the result sees it cleared and
     * refilled by the next build.
     */
    val friendsItems = ArrayList<BaseListItem>()

    var nativeAdLoadedLive = MutableLiveData<Boolean>()

    /**
     * Scratch lists that split the base list around the ad, cleared before each use.
     */
    private val firstAdGroup = ArrayList<BaseListItem>()

    private val restAdGroup = ArrayList<BaseListItem>()

    val nativeAdVisible = MutableLiveData(false)

    val knockRepo = KnockRepository()

    /**
     * The key includes the current uid, so each account keeps its own last-look id.
     */
    fun getAddFriendsLastLookId(): String =
        AppPrefs.getString("key_add_friends_last_look_id_${AppPrefs.currentUid()}")

    fun getNormalLastLookId(): String =
        AppPrefs.getString("key_normal_last_look_id_${AppPrefs.currentUid()}")

    override fun onCleared() {
        super.onCleared()
        addFriendRepository = null
        dbRepository = null
        // Resets the shared flag that buildHomeItems copies into the friends section's collapsed
        // state.
        HomeFriendsStateManager.initialized.set(false)
        // Releases the loaded ad before the reference is dropped.
        nativeAd?.destroy()
        nativeAd = null
        LogUtil.info(TAG, "onCleared: HomeViewModel clear")
    }

    fun buildHomeItems(): List<BaseListItem> {
        // Cleared first, otherwise repeated builds would keep appending to the previous result.
        friendsItems.clear()

        val base = HomeFriendsStateManager.buildHomeList()

        friendsSection.apply {
            val raw = HomeFriendsStateManager.topFriendUsers
            // Keeps the first entry for each uid, so uids [u1, u2, u1] become [u1, u2].
            val unique = raw.distinctBy { item -> item.uid }

            this.friendList.clear()
            this.friendList.addAll(unique)

            this.collapsed = HomeFriendsStateManager.initialized.get()
        }

        friendsItems.add(friendsSection)
        friendsItems.add(CountListItem(R.string.room_friends))

        val finalList = buildList {
            if (HomeModule.getService().isInActiveRoom()) {
                addAll(HomeFriendsStateManager.showMyRoom())
            }
        }

        displayItems.clear()
        displayItems.addAll(finalList)

        // Without a loaded ad the base list goes in unchanged.
        if (nativeAd == null) {
            displayItems.addAll(base)
        } else {
            firstAdGroup.clear()
            restAdGroup.clear()
            // The native ad is placed right after the first item
            base.forEachIndexed { index, item ->
                if (index < 1) {
                    firstAdGroup.add(item)
                } else {
                    restAdGroup.add(item)
                }
            }
            displayItems.addAll(firstAdGroup)
            // nativeAd is read again here. With a base of one item the order is [A, Ad]; with an
            // empty base the ad follows the room items directly.
            nativeAd?.let { displayItems.add(NativeAdListItem(it)) }
            displayItems.addAll(restAdGroup)
        }

        friendsItems.addAll(displayItems)
        friendsItems.add(friendsHeader)
        friendsItems.add(footerItem)

        // An entry counts as online when its offlineState is false.
        val onlineFriends = HomeFriendsStateManager.onlineUserMap.values.count { !it.offlineState }
        // Only playing units with a non-blank roomId count as rooms.
        val rooms = HomeFriendsStateManager.friendsPlayingUnits.count { it.roomId.isNotBlank() }
        val inActiveRoom = HomeModule.getService().isInActiveRoom()
        // On the first build lastInActiveRoom is null, so nothing is pinged. After that, only a
        // flip pings, and the value sent is the new state (false to true sends true).
        val roomChanged = lastInActiveRoom != null && lastInActiveRoom != inActiveRoom
        lastInActiveRoom = inActiveRoom
        // Off the main thread LiveData.setValue throws, so postValue is used there; on the main
        // thread, value updates observers at once.
        if (isMainThread()) {
            onlineStatus.value = onlineFriends
            roomCount.value = rooms
            if (roomChanged) roomStatusChanged.value = inActiveRoom
        } else {
            onlineStatus.postValue(onlineFriends)
            roomCount.postValue(rooms)
            if (roomChanged) roomStatusChanged.postValue(inActiveRoom)
        }

        return friendsItems
    }

    /**
     * Reloads the friends list (subscribing to their topics when asked) and the may-know
     * recommendation if it is older than its refresh period.
     */
    fun refreshHomeData(needSubscribe: Boolean, from: String) {
        getFriendsPlayingList(needSubscribe, from)
        getFiUserRecommendIfExpired()
    }

    /**
     * Coming back to the home tab reloads the contacts suggestions and, when stale, the
     * recommendation.
     */
    fun onSwitchTab() {
        getContactFriend()
        getFiUserRecommendIfExpired()
    }

    /**
     * Stores the games from a bulk game-list response (JSON of GameListPB) for room creation.
     * Unreadable content leaves the cached games unchanged.
     */
    fun refreshGameList(content: String) {
        // Any parse failure is caught here and handled in getOrElse.
        val games = runCatching {
            val builder = LobbyProto.GameListPB.newBuilder()
            JsonUtils.mergeFromJson(content, builder)
            builder.build().gamesList
        }.getOrElse {
            LogUtil.info(TAG, "refreshGameList: unreadable game list $it")
            return
        }
        // The cache is updated under its own monitor and gets a fresh ArrayList rather than the
        // message's list.
        synchronized(GameListCache) {
            GameListCache.games = ArrayList(games)
        }
    }

    /**
     * Pokes the friend from the room just created, which invites them into it.
     */
    fun pokeAndInviteFriend(userId: String, room: LobbyProto.RoomPB, scope: CoroutineScope) {
        // Runs on the IO dispatcher in the caller's scope. runCatching swallows errors, and the
        // outcome is only logged.
        scope.launch(Dispatchers.IO) {
            val result = runCatching { processApiResponse(ApiServices.api.pokeUser(userId, room.roomId)) }
            LogUtil.info(
                TAG,
                "pokeAndInviteFriend: userId = $userId roomId = ${room.roomId} success = ${result.getOrNull() is ApiResult.Success<*>}"
            )
        }
    }

    /**
     * Creates a locked room of my own (asking first when I would leave a room), then waits until
     * that room is the active one and calls the user into it: by phone for a SIP call, otherwise
     * by an in-app invite. notAllowedJoinRoomId is the room I was in, which does not count as the
     * new room.
     */
    fun createRoomWithRejoinCheckAndInviteUser(
        user: LobbyProto.UserPB,
        context: Context,
        scope: CoroutineScope,
        notAllowedJoinRoomId: String,
        isSipCall: Boolean,
        startLaunchNow: () -> Unit,
        success: () -> Unit,
        error: () -> Unit,
    ) {
        // Called before room creation starts, whatever its outcome.
        startLaunchNow()
        RoomModule.getService().createRoomWithRejoinCheck(
            context,
            scope,
            CreateRoomConfig.Builder().apply {
                roomLockType(2)
                enterSource("InApp")
                // The entry label depends on whether this is a SIP call.
                enterActivity(if (isSipCall) "StartOwnRoom_CallToInvite" else "StartOwnRoom_CallOfflineFriend")
            }.build(),
            actionCanceled = error,
            success = { room ->
                success()
                scope.launch {
                    while (!RoomModule.getService().isInActiveRoom() ||
                        RoomModule.getService().getCurrentRoomId() == notAllowedJoinRoomId
                    ) {
                        delay(300L)
                    }
                    if (isSipCall) {
                        withContext(Dispatchers.IO) {
                            // The result is discarded, and any failure is swallowed by
                            // runCatching.
                            runCatching { processApiResponse(ApiServices.api.callUserOutsideLobby(user.phoneNumber)) }
                        }
                    } else {
                        // This launches a second coroutine in the same scope to send the poke.
                        pokeAndInviteFriend(user.uid, room, scope)
                    }
                }
            },
            failure = { error() }
        )
    }

    /**
     * Each call gets its own new LiveData, which is handed to the closure run by launchIO.
     */
    fun dislikeUser(userId: String): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        launchIO(HomeViewModelDisLikeUserClosure(userId, result), null)
        return result
    }

    /**
     * Starts several loads one after another without waiting for any of them: add-friend activity,
     * normal activity, contact friends, the announcement and the catch-up call list.
     */
    fun refreshData() {
        LogUtil.debugWithThread(TAG, "addFriendActivityList: ")

        launch({
            // The stored last-look id is passed together with whether it is non-empty.
            val addFriendActivityListResponse = toApiResult(
                ApiServices.api.getUserActivityList(
                    100,
                    getAddFriendsLastLookId(),
                    getAddFriendsLastLookId().isNotEmpty(),
                    1
                )
            )
            if (addFriendActivityListResponse is ApiResult.Success) {
                val activityList = ProtoMapper.toAddFriendActivityList(addFriendActivityListResponse.data)
                // Duplicate activityIds are dropped, and the first occurrence is kept.
                val uniqueActivities = activityList.distinctBy { activity ->
                    activity.activityId
                }
                val allActivities = uniqueActivities.toMutableList()
                // Drops activities at or before the last look time. With a last look of 1000 and
                // times [900, 1000, 1200], only 1200 remains.
                if (allActivities.isNotEmpty()) allActivities.removeAll {
                    it.activityTime <= AppPrefs.getAddFriendsLastLookTime()
                }

                LogUtil.debugWithThread(
                    TAG,
                    "addFriendActivityList: ${allActivities.size} lastId=${getAddFriendsLastLookId()}"
                )

                // Without an API token the repository is discarded, so nothing is stored.
                if (!LoginUtil.hasApiToken()) {
                    addFriendRepository = null
                } else {
                    addFriendRepository = addFriendRepository
                        ?: createAddFriendActivityRepository()
                }
                // The stored list, the red-point event count and the LiveData all come from the
                // same filtered list.
                addFriendRepository?.insertOrUpdateAll(allActivities)
                RxBus.getInstance().bus.onNext(UpdateAddFriendsRedPointEvent(allActivities.size))
                addFriendRedPoint.postValue(allActivities)
            } else if (addFriendActivityListResponse is ApiResult.Failure) {
                LogUtil.debugWithThread(TAG, "addFriendActivityList: Failure")
            }
        }, HomeViewModelAddFriendActivityListClosure2(this))

        launch(
            HomeViewModelNormalActivityListClosure(this),
            HomeViewModelNormalActivityListClosure2(this)
        )

        launch(HomeViewModelGetContactFriendClosure(this))

        getAnnouncement(true)

        launch(HomeViewModelCatchUpCallListClosure())
    }

    fun followUser(
        context: Context,
        user: LobbyProto.UserPB,
        fromAddFriend: Boolean,
        shouldAdd: Boolean,
        onSuccess: (LobbyProto.UserPB) -> Unit,
        onFollowTipDialogClickNo: () -> Unit,
    ) {
        launch(
            HomeViewModelFollowUserClosure3(
                user,
                fromAddFriend,
                shouldAdd,
                context,
                this,
                onSuccess,
                onFollowTipDialogClickNo
            )
        )
    }

    fun gameRoomRequest(
        userId: String,
        isVoice: Boolean,
        onStart: () -> Unit,
        onFinish: () -> Unit,
        onSuccess: () -> Unit,
        onError: () -> Unit,
    ) {
        // onStart runs before the request is made.
        onStart()
        val call = HomeViewModelGameRoomRequestClosure4(userId, isVoice)
        val onResult = HomeViewModelGameRoomRequestClosure5(onSuccess, onFinish, onError)
        // The request reports the server's answer together with whether it was SUCCESS.
        request(
            { call().body() ?: throw IOException("empty room request response") },
            { data, success -> onResult(data as LobbyProto.EnumResponse, success) },
            HomeViewModelGameRoomRequestClosure6(onError)
        )
    }

    fun getAnnouncement(autoOpenNews: Boolean) {
        // Right after a received call nothing happens: the tip is left alone and nothing is
        // fetched.
        if (CallModule.getService().hasRecentCallReceived()) return
        // Shows the tip from the stored identifier until that announcement is marked shown, before
        // the fetch completes.
        if (AppPrefs.getAnnouncementIdentifier().isNotEmpty()) {
            val showTip = !AppPrefs.isAnnouncementShown(AppPrefs.getAnnouncementIdentifier())
            if (isMainThread()) {
                showAnnouncementTip.value = showTip
            } else {
                showAnnouncementTip.postValue(showTip)
            }
        }

        launch({
            LogUtil.info(TAG, "getAnnouncement()---   come in")
            val call = toApiResult(ApiServices.api.getAnnouncement(false))
            if (call is ApiResult.Success) {
                val data = call.data
                announcement = data
                // A new identifier is saved and turns the tip on. If the identifier matches the
                // stored one, the tip keeps the value set from prefs above.
                if (data.identifier != AppPrefs.getAnnouncementIdentifier()) {
                    val id = data.identifier
                    AppPrefs.setAnnouncementIdentifier(id)
                    if (isMainThread()) {
                        showAnnouncementTip.value = true
                    } else {
                        showAnnouncementTip.postValue(true)
                    }
                }
            }
        })
    }

    fun getContactFriend() {
        launch(HomeViewModelGetContactFriendClosure(this))
    }

    fun getFiUserRecommend() {
        // Forces a load and restarts the three-day window checked by getFiUserRecommendIfExpired.
        lastRecommendTime = System.currentTimeMillis()
        launch(HomeViewModelGetFiUserRecommendClosure(this))
    }

    // Reloads the recommendation at most once every three days
    fun getFiUserRecommendIfExpired() {
        // Example: a load at time T blocks further automatic loads until more than T plus three
        // days.
        if (System.currentTimeMillis() - lastRecommendTime > 3 * DateUtils.DAY_IN_MILLIS) {
            lastRecommendTime = System.currentTimeMillis()
            launch(HomeViewModelGetFiUserRecommendClosure(this))
        }
    }

    /**
     * refreshHomeData passes its needSubscribe argument here as showRecommend.
     */
    fun getFriendsPlayingList(showRecommend: Boolean, from: String) {
        LogUtil.info(TAG, "getFriendsPlayingList:  load data")
        launch(HomeViewModelGetFriendsPlayingListClosure(showRecommend, this, from))
    }

    fun requestGoogleNativeAd(builder: AdLoader.Builder) {
        LogUtil.debug("requestGoogleNativeAd: ====>start=${SkyLabUtil.hasHomepageAdmob()}---$adRequested---isPremiumUser=${UserManager.isPremiumUser()}  hasHomepageAdmob=${SkyLabUtil.hasHomepageAdmob()}")

        // Premium users, a disabled homepage ad flag, or an earlier request all stop the load
        // here.
        if (UserManager.isPremiumUser()) return
        if (!SkyLabUtil.hasHomepageAdmob()) return
        if (adRequested) return

        // Destroys the previous ad before keeping the new one, then signals that an ad is loaded.
        val nativeAdLoadedListener: (NativeAd) -> Unit = { ad ->
            nativeAd?.destroy()
            nativeAd = ad
            if (isMainThread()) {
                nativeAdLoadedLive.value = true
            } else {
                nativeAdLoadedLive.postValue(true)
            }
            LogUtil.debug("requestGoogleNativeAd: ====>${nativeAd?.headline}")
        }

        val adLoader = builder.forNativeAd(nativeAdLoadedListener).withAdListener(
            AdLoadListener()
        ).withNativeAdOptions(NativeAdOptions.Builder().build()).build()

        // Loads with a default request that carries no extra targeting.
        adLoader.loadAd(AdManagerAdRequest.Builder().build())
    }

    fun roomKnockApply(roomId: String) {
        launchIO({
            // Success does nothing further; a failure is shown as an error toast.
            when (val result = knockRepo.gameKnockApply(roomId)) {
                is ApiResult.Success -> {
                }

                is ApiResult.Failure -> {
                    ToastUtils.showError(result)
                }
            }
        }, null)
    }

}
