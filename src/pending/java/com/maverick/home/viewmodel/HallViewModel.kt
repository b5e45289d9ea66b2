/*
 * Backs the hall screen by keeping reusable row beans and lists, and rebuilding the adapter's list
 * from them in refreshList. Each bean's shouldAdd or expand flag decides whether and how it
 * appears. The network methods fetch on the IO dispatcher and report back on the main thread,
 * through LiveData or through closure objects that receive the result. getMediaToContinue picks a
 * saved item, may step it through a stored YouTube playlist, and falls back to the first video of
 * a fetched list. Follow and room requests are handed to closure objects, with the caller's
 * callbacks passed along.
 */
package com.maverick.home.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import apiutil.suspendApiCall
import com.maverick.base.http.ChatApiProvider
import com.google.gson.Gson
import com.googlecode.protobuf.format.JsonFormat
import com.maverick.base.modules.HomeModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.common.room.repository.KnockRepository
import com.maverick.home.hall.manager.HallFriendsStateManager
import com.maverick.home.hall.rv.beans.BaseBean
import com.maverick.home.entity.RecentlyOnline
import com.maverick.home.hall.rv.beans.impl.FriendPlayingInvite
import com.maverick.home.hall.rv.beans.impl.FriendPlayingTitle
import com.maverick.home.hall.rv.beans.impl.HallBindPhoneNumberBean
import com.maverick.home.hall.rv.beans.impl.HallBottom
import com.maverick.home.hall.rv.beans.impl.HallConnectContactFriendBean
import com.maverick.home.hall.rv.beans.impl.HallConnectFacebookBean
import com.maverick.home.hall.rv.beans.impl.HallContactFriend
import com.maverick.home.hall.rv.beans.impl.HallEnterMediaSectionTitle
import com.maverick.home.hall.rv.beans.impl.HallExpandMayKnowFriend
import com.maverick.home.hall.rv.beans.impl.HallFindFriendsMethodSectionTitle
import com.maverick.home.hall.rv.beans.impl.HallFindSchoolFriendBean
import com.maverick.home.hall.rv.beans.impl.HallFindSnapChatFriendBean
import com.maverick.home.hall.rv.beans.impl.HallMayKnowFriendBean
import com.maverick.home.hall.rv.beans.impl.HallMediaContinue
import com.maverick.home.hall.rv.beans.impl.HallMicPermissionOffBean
import com.maverick.home.hall.rv.beans.impl.HallPushTurnOn
import com.maverick.home.hall.vms.CommonRecyclerViewViewModel
import com.maverick.base.util.PreferenceUtils
import com.maverick.base.util.UserManager
import com.maverick.home.manager.RecentlyOnlineComparator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.MediaItemConverter
import com.maverick.base.component.ApiResult
import permission.PermissionUtils
import account.CurrentUserProvider
import task.PendingTask
import com.maverick.base.util.ViewUtils
import java.io.ByteArrayInputStream
import java.nio.charset.StandardCharsets
import java.util.concurrent.atomic.AtomicReference

class HallViewModel(application: Application) : CommonRecyclerViewViewModel(application) {

    companion object {
        /**
         * Upper bound on invite rows in refreshList: when sessionCounter is below 3,
         * SHOW_INVITE_COUNT minus sessionCounter invites are added.
         */
        private const val SHOW_INVITE_COUNT = 3
    }

    internal var hasLoaded = false

    internal val knockRepository = KnockRepository()

    var loadingLiveData = MutableLiveData<Boolean>()

    var messageLiveData = MutableLiveData<String>()

    internal var job: PendingTask? = null
    private var autoOpenHandled = false

    var announcementDialogLiveData = MutableLiveData<Boolean>()

    val autoOpenNewsLiveData = MutableLiveData(false)

    var countLiveData = MutableLiveData<Int>()

    internal var currentGame: LobbyProto.GamePB? = null

    /**
     * Holds the last announcement that came back with a non-null body; it is overwritten on each
     * successful fetch.
     */
    private var announcement: LobbyProto.AnnouncementPB? = null

    /**
     * The row beans below are single instances kept for the ViewModel's lifetime, so each
     * refreshList adds the same objects again rather than new ones.
     */
    val micPermissionOffBean = HallMicPermissionOffBean()

    val friendPlayingTitle = FriendPlayingTitle()

    /**
     * Filled by refreshList with the friend-section rows only; its size becomes
     * friendPlayingTitle.friendPlayingListSize.
     */
    val hallBeans = arrayListOf<BaseBean>()

    val friendPlayingInvites = arrayListOf<FriendPlayingInvite>()

    val hallBottom = HallBottom()

    val enterMediaSectionTitle = HallEnterMediaSectionTitle()

    val mediaContinueBeans = arrayListOf<BaseBean>()

    val findFriendsSectionTitle = HallFindFriendsMethodSectionTitle()

    val connectFacebookBean = HallConnectFacebookBean()
    val bindPhoneNumberBean = HallBindPhoneNumberBean()
    val findSnapChatFriendBean = HallFindSnapChatFriendBean()
    val connectContactFriendBean = HallConnectContactFriendBean()
    val findSchoolFriendBean = HallFindSchoolFriendBean()

    val contactFriends = arrayListOf<HallContactFriend>()

    /**
     * Shown five at a time unless expandMayKnowFriend.expand is set; refreshList adds an expander
     * row when there are more than five.
     */
    val mayKnowFriends = ArrayList<HallMayKnowFriendBean>()

    val expandMayKnowFriend = HallExpandMayKnowFriend()

    val pushTurnOn = HallPushTurnOn()


    fun followUser(
        context: Context, user: LobbyProto.UserPB, isRecommend: Boolean,
        onSuccess: () -> Unit, onFollowTipDialogClickNo: () -> Unit,
    ) {
        // All follow work, and the choice of which callback runs, lives in
        // HallViewModelFollowUserClosure3, which also gets this ViewModel.
        launch(
            HallViewModelFollowUserClosure3(
                user, isRecommend, context, this, onSuccess, onFollowTipDialogClickNo
            )
        )
    }

    /**
     * Asks [userId] to let me into their room. The server's answer decides: joined is [success],
     * OLD_USER_VERSION opens a game to invite them into instead, anything else is [failure].
     */
    fun gameRoomRequest(
        context: Context,
        userId: String,
        roomRequestSent: () -> Unit,
        openGame: () -> Unit,
        success: () -> Unit,
        failure: () -> Unit,
    ) {
        // Fires before the call is made, so the UI can react even if the request later fails.
        roomRequestSent()
        val call = HomeViewModelGameRoomRequestClosure4(userId, false)
        val onResult = HomeViewModelGameRoomRequestClosure5(success, openGame, failure)
        // A null body becomes an IOException so the error path handles it rather than onResult; a
        // non-null body is cast to EnumResponse before the result closure decides which callback
        // to run.
        request(
            { call().body() ?: throw java.io.IOException("empty room request response") },
            { data, ok -> onResult(data as LobbyProto.EnumResponse, ok) },
            HomeViewModelGameRoomRequestClosure6(failure)
        )
    }

    fun getAnnouncement(autoOpenNews: Boolean) {
        // The dialog flag is raised at once when the "announce_show" preference is false or
        // absent, before any fetch; the fetch below may raise it again.
        if (!PreferenceUtils.getBoolean("announce_show",false)){
           // LiveData allows setting value only on the main thread, so other threads use
           // postValue.
           if (ViewUtils.isMainThread()){
               announcementDialogLiveData.value = true
           }else{
               announcementDialogLiveData.postValue(true)
           }
        }
        // Runs on Main so LiveData values can be set directly; only the fetch moves to IO.
        viewModelScope.launch(Dispatchers.Main) {
            TAG
            val response = withContext(Dispatchers.IO, HallViewModelGetAnnouncementClosure1x1())
            if (response != null && response.isSuccessful) {
                val announcementPB = response.body()
                if (announcementPB != null) {
                    announcement = announcementPB
                    // The dialog is shown only when the fetched identifier differs from the one
                    // stored for this user's uid.
                    if (announcementPB.identifier != PreferenceUtils.getString(
                            "announce_identifier_" + UserManager.getUser().uid, "")
                    ){
                        if (ViewUtils.isMainThread()){
                            announcementDialogLiveData.value = true
                        }else{
                            announcementDialogLiveData.postValue(true)
                        }
                        // With autoOpenNews and outside debug mode, the identifier is stored so
                        // the same announcement won't match again, and auto-open is signalled only
                        // when flag is 1.
                        if (autoOpenNews){
                            if (!CurrentUserProvider.debugMode){
                                PreferenceUtils.setAnnouncementIdentifier(announcementPB.identifier)
                                PreferenceUtils.putBoolean("announce_show", false)
                                autoOpenNewsLiveData.value = announcementPB.flag == 1
                            }
                        }
                    }
                }
            }
        }
    }



    fun getMediaToContinue(currentVideoId: String) {
        launchIO({
            TAG
            // A mutable holder for the chosen item, read again after the playlist step and handed
            // to the closures that run on Main.
            val obj = AtomicReference<LobbyProto.MediaItemPB?>()
            val itemString = PreferenceUtils.getString(
                "key_media_item_to_continue_" + UserManager.getUser().uid,
                null
            )
            // the saved item is stored as protobuf JSON
            obj.set(runCatching {
                val builder = LobbyProto.MediaItemPB.newBuilder()
                val format = JsonFormat()
                // Any exception while reading or parsing the saved value makes getOrNull leave obj
                // null, which skips straight to the fallback fetch.
                format.merge(ByteArrayInputStream(itemString.toByteArray(StandardCharsets.UTF_8)), builder)
                builder.build()
            }.getOrNull())

            obj.get()?.let { mediaItem ->
                val hallMediaContinue = HallMediaContinue(mediaItem)
                if (hallMediaContinue.isYoutube()) {
                    val ytPlaylistStr = PreferenceUtils.getString(
                        "key_media_item_to_continue_" + UserManager.getUser().uid + "_youtube_playlist",
                        "[]"
                    )
                    // The playlist is stored as a JSON array of strings; parse errors give an
                    // empty array.
                    val ytPlaylist = runCatching {
                        Gson().fromJson(ytPlaylistStr, Array<String>::class.java)
                    }.getOrDefault(emptyArray())

                    // Picks the entry after currentVideoId, wrapping around. With [a,b,c] and
                    // current c, index 2 gives (2+1)%3 = 0, so a; an unknown id gives index -1,
                    // hence 0, the first entry; a blank id takes the first entry, or null if the
                    // list is empty.
                    val nextUrl = if (currentVideoId.isBlank()) {
                        ytPlaylist.getOrNull(0)
                    } else {
                        if (ytPlaylist.isNotEmpty()) {
                            val index = ytPlaylist.indexOf(currentVideoId)
                            ytPlaylist[(index + 1) % ytPlaylist.size]
                        } else {
                            ""
                        }
                    }
                    // With no next entry the saved item is dropped, so the fallback list fetch
                    // below runs.
                    if (nextUrl.isNullOrBlank()) {
                        obj.set(null)
                    } else {
                        // If this fetch fails, obj still holds the saved item, and that is what is
                        // handed to Main.
                        val result = ChatApiProvider.instance.getYoutubeVideo(nextUrl).suspendApiCall()
                        if (result is ApiResult.Success) {
                            obj.set(MediaItemConverter.toMediaItem(MediaItemConverter.toVideoInfo(result.data)))
                        }
                        withContext(Dispatchers.Main, HallViewModelGetMediaToContinueClosure1x1(obj))
                    }
                }else{
                    withContext(Dispatchers.Main, HallViewModelGetMediaToContinueClosure1x2(obj))
                }
            }

            // Any item chosen above ends the work; only an empty obj reaches the fallback.
            if (obj.get() != null) {
                return@launchIO
            }
            // Takes the first item of the list; if the call fails or returns no items, nothing is
            // delivered.
            val result = ChatApiProvider.instance.getYoutubeVideoList(true).suspendApiCall()
            if (result is ApiResult.Success) {
                result.data.items?.firstOrNull()?.let { video ->
                    val mediaItem = MediaItemConverter.toMediaItem(MediaItemConverter.toVideoInfo(video))
                    withContext(Dispatchers.Main, HallViewModelGetMediaToContinueClosure1x3x1(mediaItem))
                }
            }
       })
    }



    /**
     * Rebuilds the adapter list in a fixed order: mic prompt, own room, friend title, push prompt,
     * friend sections, invites, find-friend methods, may-know friends, contact friends, bottom.
     */
    fun refreshList() {
        val tmpHallBeans = arrayListOf<BaseBean>()
        val adapterList = listOfData
        // Cleared first, so every call starts from an empty list and never appends to the previous
        // one.
        adapterList.clear()
        // The mic prompt is added only when the room service reports hasRequestPermission and the
        // microphone permission is missing.
        if (RoomModule.getService().hasRequestPermission() && !PermissionUtils.hasMicPermission()) {
            tmpHallBeans.add(micPermissionOffBean)
        }
        if (HomeModule.getService().isInActiveRoom()) {
            val e = HallFriendsStateManager.showMyRoom()
            tmpHallBeans.addAll(e)
        }

        adapterList.addAll(tmpHallBeans)

        adapterList.add(friendPlayingTitle)
        // push
        if (pushTurnOn.shouldAdd) {
            adapterList.add(pushTurnOn)
        }
        hallBeans.clear()
        val list = hallBeans

        // friends
        HallFriendsStateManager.sessionCounter = 0
        // sessionCounter is zeroed just before these queries and is read only after them, by the
        // two checks below.
        val onlineRooms = HallFriendsStateManager.hallOnlineRooms()
        val onlineFriends = HallFriendsStateManager.friendsOnlineButNotInRoom()
        val recentlyOnline = ArrayList<RecentlyOnline>()
        recentlyOnline.addAll(
            HallFriendsStateManager.friendsOfflineIn24h() + HallFriendsStateManager.offlineGroupRooms
        )
        // Friends offline within 24 hours and offline group rooms are merged into one list, then
        // ordered by RecentlyOnlineComparator.
        val recentlyOnlineBeans = recentlyOnline.sortedWith(RecentlyOnlineComparator()).map { it as BaseBean }
        val offlineOver24h = HallFriendsStateManager.friendsOfflineOver24h()
        val onlineSection = ArrayList<BaseBean>()
        // Below 3, online friends get their section title; otherwise they are listed without it.
        // When the title is added, onlineSection is never empty.
        if (HallFriendsStateManager.sessionCounter < 3) {
            onlineSection.add(0, HallFriendsStateManager.onlineFriendsTitle)
            onlineSection.addAll(onlineFriends)
        }
        // Friend rows go in this order: online rooms, online friends, recently online, offline
        // over 24 hours.
        list.addAll(
            listOf(
                onlineRooms,
                if (onlineSection.isNotEmpty()) onlineSection else onlineFriends,
                recentlyOnlineBeans,
                offlineOver24h
            ).flatten()
        )

        adapterList.addAll(list)

        // With sessionCounter 1, diff is 2, giving FriendPlayingInvite(1,1) and (2,1); with 0,
        // three invites numbered 1 to 3. At 3 or more, one FriendPlayingInvite(0) is added.
        if (HallFriendsStateManager.sessionCounter < 3) {
            friendPlayingInvites.clear()
            val diff = SHOW_INVITE_COUNT - HallFriendsStateManager.sessionCounter
            repeat(diff) { index ->
                with(friendPlayingInvites) {
                    add(FriendPlayingInvite(index + 1, HallFriendsStateManager.sessionCounter))
                }
            }

            adapterList.addAll(friendPlayingInvites)

        } else {
            adapterList.add(FriendPlayingInvite(0))
        }


        // The find-friend options follow their title in this fixed order, each only when its
        // shouldAdd is true.
        adapterList.add(findFriendsSectionTitle)
        if (findSchoolFriendBean.shouldAdd)
            adapterList.add(findSchoolFriendBean)
        if (connectContactFriendBean.shouldAdd)
            adapterList.add(connectContactFriendBean)
        if (bindPhoneNumberBean.shouldAdd)
            adapterList.add(bindPhoneNumberBean)
        if (findSnapChatFriendBean.shouldAdd)
            adapterList.add(findSnapChatFriendBean)
        if (connectFacebookBean.shouldAdd)
            adapterList.add(connectFacebookBean)

        // only the first five are shown until the list is expanded
        val may = ArrayList<HallMayKnowFriendBean>()
        // showMore uses the full count whatever expand says, so the expander row stays after
        // expanding. With 8 friends, collapsed shows 5 plus the expander and expanded shows 8 plus
        // the expander; with 4 friends, 4 are shown and there is no expander.
        val showMore = mayKnowFriends.size > 5
        val count = mayKnowFriends.size
        if (expandMayKnowFriend.expand) {
            may.addAll(mayKnowFriends)
        } else {
            for (index in 0 until 5) {
                if (index < count) {
                    val firstFiveItem = mayKnowFriends[index]
                    may.add(firstFiveItem)
                }
            }
        }

        adapterList.addAll(may)
         if (showMore){
             adapterList.add(expandMayKnowFriend)
         }

        adapterList.addAll(contactFriends)
        adapterList.add(hallBottom)
        // The title gets the number of friend-section rows, not counting the invites.
        friendPlayingTitle.friendPlayingListSize = hallBeans.size
    }

    override fun onCleared() {
        super.onCleared()
        // Only drops the reference to job; nothing is called on it here.
        job = null
    }

}
