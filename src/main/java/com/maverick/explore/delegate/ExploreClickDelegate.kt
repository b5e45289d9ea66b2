/*
 * Handles taps from the explore screen by implementing ExploreActionListener and routing each
 * action to a module service, the view model, an RxBus event or an intent. Before any callback
 * runs, the host must assign fragment, exploreViewModel, loadingDialog, recyclerViewExplore and
 * connectFriendAction, because they are lateinit. Room joins (openRoom, joinOnlineFriendRoom) and
 * game matching (enterRoom) hand callbacks to RoomModule's service. The inline callbacks dismiss
 * loadingDialog and reset the top slide view of matchRoomAnimView. findTraceInfo compares the
 * RecyclerView's visible range with exploreViewModel.roomList to give a join its report position.
 */
package com.maverick.explore.delegate

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.explore.listener.ExploreActionListener
import app.lobby.report.LobbyReportInfo
import events.MatchGameStartEvent
import events.RefreshTrendingRoomEvent
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.CommunityCultureFrom
import com.maverick.base.entity.MayKnowBean
import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.event.IgnoreEvent
import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.kotlin_ext.isLobbyUrl
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.resetMatchRoomState
import com.maverick.base.modules.GooglePayModule
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.InviteModule
import com.maverick.base.modules.LoginModule
import com.maverick.base.modules.MainModule
import com.maverick.base.modules.ProfileModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.SearchModule
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.modules.common.GeneralConnectionFailed
import com.maverick.base.modules.googlepay.IGooglePayProvider
import com.maverick.base.modules.room.JoinPublicActivityInterceptor
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.thirdparty.amplitude.OthersAmp
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.util.AccountManager
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.util.permission.PermissionUtil
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.call.widget.CallShareInfoFactory
import com.maverick.common.explore.data.ContactFriendBean
import com.maverick.common.explore.data.ExplorePublicRoom
import com.maverick.common.explore.data.toIgnoreType
import com.maverick.common.explore.data.LobbyFriendBean
import com.maverick.common.explore.data.SuggestFriendsActions
import com.maverick.common.utils.manager.communnity.CommunityCultureManager
import com.maverick.common.widget.MatchRoomAnimView
import com.maverick.explore.fragment.ExploreFragment
import com.maverick.explore.viewmodels.ExploreViewModel
import com.maverick.lobby.R
import community.banner.GameListCache
import community.banner.HomeNavigator
import toast.ToastUtils

class ExploreClickDelegate : ExploreActionListener {

    companion object{
        /**
         * Inside the companion, javaClass is the companion object's class, so this tag is the
         * canonical name of ExploreClickDelegate.Companion; onItemClick uses it for logging.
         */
        val TAG by lazy { javaClass.canonicalName }
    }


    // Counts the visible available rooms up to the clicked one to build its report position
    fun findTraceInfo(
        friendsPlayingPB: LobbyProto.RoomPB,
        it: ExplorePublicRoom
    ): LobbyReportInfo {
        // The empty LobbyReportInfo is returned when the layout manager is not a
        // LinearLayoutManager or when no visible room matches.
        var result = LobbyReportInfo()

        (recyclerViewExplore.layoutManager as? LinearLayoutManager)?.run {
            // The visible adapter positions index roomList directly, so roomList must stay in the
            // same order as the adapter's items.
            val firstPosition = findFirstVisibleItemPosition()
            val lastPosition = findLastVisibleItemPosition()
            var pos = 0
            for (i in firstPosition..lastPosition) {
                val type = exploreViewModel.roomList[i]
                if (type is ExplorePublicRoom && type.available) {
                    // Only available public rooms advance pos. For example, if the visible items
                    // are a header, available room A, unavailable room B and available room C, a
                    // click on C gives pos 2.
                    pos++
                    if (friendsPlayingPB.roomId == type.roomName) {
                        result = LobbyReportInfo(
                            pos,
                            it.friendsPlayingUnit.recommendData.traceInfos,
                            it.friendsPlayingUnit.recommendData.sceneId
                        )
                    }
                }
            }
        }
        return result
    }

    /**
     * Host fragment. It supplies lifecycleScope for joins and matches and the view that
     * matchRoomAnimView is found in. onTabSelected casts it to ExploreFragment.
     */
    lateinit var fragment: Fragment
    /**
     * Provides roomList for findTraceInfo and receives the follow, dislike and follow-request
     * calls.
     */
    lateinit var exploreViewModel: ExploreViewModel

    lateinit var loadingDialog: LobbyProgressDialog

    /**
     * The first access needs the fragment's view to exist. After that, lazy keeps the same view
     * instance.
     */
    private val matchRoomAnimView by lazy {
        fragment.requireView().findViewById<MatchRoomAnimView>(R.id.viewMatchRoomAnim)
    }

    /**
     * Read only by findTraceInfo, to get the visible positions.
     */
    lateinit var recyclerViewExplore: RecyclerView
    /**
     * onSearch and onNotifyClick call into this object.
     */
    lateinit var connectFriendAction: SuggestFriendsActions

    override fun openRoom(
        c: ExplorePublicRoom,
        context: Context
    ) {
        // A game id that is not a number joins with game 0.
        val gameId: Long = c.gameId.toLongOrNull() ?: 0L
        val roomId = c.roomName
        val scope = fragment.lifecycleScope
        // This is set before the community-culture check, so it holds this room even when that
        // check ends the method.
        CommunityCultureManager.explorePublicRoom = c
        if (MainModule.service.isToCommunityCulture(
                context,
                CommunityCultureFrom(2),
                c
            )
        ) return

        // If the user is already in this room, the app posts RoomMinimizeEvent(false) to return to
        // it and does not start a new join.
        if (RoomModule.getService().getCurrentRoomId() == roomId) {
            //go back to room
            RoomMinimizeEvent(false).apply {
                RxBus.getInstance().post(this)
            }
        } else {
            // Unavailable rooms skip the visible-range scan and report an empty LobbyReportInfo.
            val traceInfo = if (c.available) {
                findTraceInfo(c.friendsPlayingUnit.room, c)
            } else {
                LobbyReportInfo()
            }

            // enterActivity tests for a suggested game room first, then a suggested voice room,
            // then falls back to the friends-room tag. reportEnterRoom rebuilds the same string in
            // onJoinSuccess, so the two must be changed together. The rejoin-confirmed and
            // not-in-any-room cases go to closure classes that hold this delegate. The cancel,
            // success and failure lambdas clear the loading UI; it in onJoinSuccess is the joined
            // room, used to build RoomAmpInfo.
            RoomModule.getService().joinRoomWithRejoinCheck(
                context, scope, gameId, roomId,
                enterSource = "InApp",
                enterActivity = if (c.isSuggestedGameRoom()) "SuggestedRoom_Trending" else if (c.isSuggestedVoiceRoom()) "SuggestedRoom_FriendshipIndex" else "OnlineFollowing_JoinVia_HomePage_JoinFriendsRoom",
                reportInfo = traceInfo,
                joinInterceptor = JoinPublicActivityInterceptor(
                    context,
                    c.friendsPlayingUnit.room
                ),
                showLoading = true,
                onJoinRoomWithRejoinConfirmed = ExploreClickDelegateOnJoinOnlineFriendRoomWithCellClickClosure2(this),
                onJoinRoomWithRejoinCanceled = {
                    loadingDialog.dismiss()
                    matchRoomAnimView.handleTopSlideView(false)
                },
                onWhenNotInAnyRoom = ExploreClickDelegateOnJoinOnlineFriendRoomWithCellClickClosure(this),
                onJoinSuccess = {
                    loadingDialog.dismiss()
                    matchRoomAnimView.handleTopSlideView(false)

                    RoomAmp.reportEnterRoom(
                        "InApp",
                        if (c.isSuggestedGameRoom()) "SuggestedRoom_Trending" else if (c.isSuggestedVoiceRoom()) "SuggestedRoom_FriendshipIndex" else "OnlineFollowing_JoinVia_HomePage_JoinFriendsRoom",
                        RoomAmpInfo.fromRoom(it)
                    )
                },
                onJoinFailed = {
                    loadingDialog.dismiss()
                    matchRoomAnimView.handleTopSlideView(false)
                }
            )
        }
    }

    override fun enterRoom(context: Context, gameId: Long, gid: Long) {
        // When checkLogin returns true, the tap ends here, before the community-culture check and
        // before the match state is reset.
        if (AccountManager.checkLogin(context)) {
            return
        }

        if (MainModule.service.isToCommunityCulture(
                context,
                CommunityCultureFrom(1, gameId),
                null
            )
        ) return

        // Match state is reset only after both early exits have passed, just before a new match
        // starts.
        resetMatchRoomState()

        val scope = fragment.lifecycleScope
        // The cancel and login-required callbacks touch the UI only when
        // PermissionUtil.isGranted() is true, and they call handleTopSlideView(true). The start
        // and error callbacks always pass false. In actionStart, gameId.toInt() keeps only the low
        // 32 bits of the Long. A missing MQTT connection shows a toast and a report but does not
        // stop the match.
        RoomModule.getService().matchGameWithRejoinCheck(
            context, scope, gameId, gid,
            actionCanceled = {
                if (PermissionUtil.isGranted()) {
                    loadingDialog.dismiss()
                    matchRoomAnimView.handleTopSlideView(true)
                }
            },
            requiresLogin = {
                if (PermissionUtil.isGranted()) {
                    loadingDialog.dismiss()
                    matchRoomAnimView.handleTopSlideView(true)
                }
            },
            actionStart = {
                loadingDialog.dismiss()
                matchRoomAnimView.handleTopSlideView(false)
                GameListCache.moveGameToFront(gameId.toInt())
                RxBus.getInstance().post(MatchGameStartEvent())

                if (!AppMqttClient.isConnected()) {
                    ToastUtils.showToast(
                        context,
                        context.getString(R.string.common_connection_failed)
                    )
                    OthersAmp.generalConnectionFailReport2(
                        GeneralConnectionFailed.MatchRoomMqttFailed.value,
                        "MatchRoom but mqtt disconnected 2"
                    )
                }
            },
            onError = {
                loadingDialog.dismiss()
                matchRoomAnimView.handleTopSlideView(false)
            }
        )
    }

    override fun onTabSelected(position: Int) {
        // This local shadows the field, and the cast throws ClassCastException if the host
        // fragment is not an ExploreFragment.
        val fragment = fragment as ExploreFragment
        // Any pending message 3 is removed on every tab change, and only position 0 schedules it
        // again. Selecting tab 0 twice within 3000 ms leaves a single message, due 3000 ms after
        // the second selection.
        fragment.uiHandler.removeMessages(3)
        if (position == 0) {
            fragment.uiHandler.sendEmptyMessageDelayed(
                3,
                3000L
            )
        }
    }

    override fun onBack() {
        // The view model reloads trending rooms, and the event lets other subscribers refresh as
        // well.
        exploreViewModel.loadTrendingPublicRooms()

        RxBus.getInstance().post(RefreshTrendingRoomEvent("onRefreshTrendingRoom"))
    }

    override fun showLogin(context: Context) {
        // Builds the create-public-room closure for this context and invokes it at once with the
        // given source tag.
        ExploreClickDelegateOnCreatePublicRoomClickOnCreatePublicRoomClickClosure(context, this)
            .invoke("StartOwnRoom_Explore_CreatePublicRoom")
    }

    override fun onUserClick(context: Context, userPB: LobbyProto.UserPB) {
        // Follows the user with relation false and focus true. The last two arguments are a
        // closure bound to the context and an empty lambda.
        exploreViewModel.followUser(
            context,
            userPB,
            relation = false,
            from = "addfriends_explore",
            focus = true,
            ExploreClickDelegateOnFollowNewFollowerClickClosure(context),
            { }
        )
    }

    override fun onVideoClick(context: Context?, youTubeVideo: YouTubeVideo) {
        // A blank video id skips both the invite fragment and the report.
        if (youTubeVideo.id.isBlank()) return
        // The context is cast to BaseActivity, so a null context or another kind of context throws
        // here.
        InviteModule.service.showWatchYouTubeInviteFragment(
            context as BaseActivity,
            youTubeVideo
        )
        ShareAmp.reportInviteToWatchParty("explorewatchtogether")
    }

    /**
     * The body is empty, so close clicks have no effect in this delegate.
     */
    override fun onCloseClick(context: Context) {
    }

    override fun onSearch(context: Context) {
        // Starts a Facebook login through connectFriendAction.
        connectFriendAction.loginWithFacebook()
    }

    override fun onTagClick(context: Context, bean: LobbyFriendBean) {
        // Same follow call as onUserClick, but for the bean's user and with its own from tag and
        // closure.
        exploreViewModel.followUser(
            context,
            bean.userPb,
            relation = false,
            from = "ExplorePage_PeopleYouMayKnow",
            focus = true,
            ExploreClickDelegateOnFollowMayKnowUserClickClosure(context),
            { }
        )
    }

    override fun onMoreClick(context: Context) {
        // Opens the school settings screen through ProfileModule.
        ProfileModule.getService().toSettingSchool(context)
    }

    override fun onItemClick(context: Context, contactFriendBean: ContactFriendBean) {
        // Uses HomeNavigator.activity rather than the context passed in.
        val activity = HomeNavigator.activity
        LogUtil.uploadInfoImmediate(TAG, "onInviteContactUserClick()---  action")
        // Only the first space-separated part of the contact name is sent, together with the
        // contact's phone number.
        ShareThirdModule.service.inviteContactsFriendToApp(
            activity,
            StringUtils.getFirstSpaceSplitStr(contactFriendBean.getContactName()),
            contactFriendBean.userPB.phoneNumber,
            "homepage"
        )
    }

    override fun onFollowClick(context: Context) {
        // The share runs only for a BaseActivity context; any other context does nothing.
        if (context is BaseActivity) {
            ShareThirdModule.service.homeSnapChatShare(
                context, CallShareInfoFactory.createShareInfo(401), "homepage"
            )
        }
    }

    override fun onRefresh(context: Context) {
        // Launches phone verification login with argument 0.
        LoginModule.service.launchLoginVerifyPhone(
            context,
            0
        )
    }

    override fun onNotifyClick(context: Context) {
        // Asks for contact permission through connectFriendAction.
        connectFriendAction.requestContactPermission()
    }

    override fun onMayKnowClick(context: Context, bean: MayKnowBean) {
        // A LobbyFriendBean is disliked through the view model, and the result is observed with
        // the fragment as owner. Any other MayKnowBean is turned into an IgnoreEvent on RxBus.
        if (bean is LobbyFriendBean) {
            observe(fragment, exploreViewModel.dislikeUser(bean.uid), ExploreClickDelegateOnIgnoreMayKnowClickClosure(bean))

        } else{
            RxBus.getInstance().post(IgnoreEvent(
                bean.toIgnoreType(),
                "ignore_may_know_on_explore_tab_click"
            ))
        }
    }

    override fun onShareClick(
        context: Context,
        uid: String?,
        activityId: String,
        seqId: String
    ) {
        // Forwards uid, activityId and seqId to rejectFollowRequest; the context is not used.
        exploreViewModel.rejectFollowRequest(uid, activityId, seqId)
    }

    override fun onCopyLink(uid: String?) {
        // Passes the nullable uid straight to getMediaToContinue.
        exploreViewModel.getMediaToContinue(uid)
    }

    override fun onLoadMore() {
        // requireActivity throws if the fragment is not attached to an activity.
        GooglePayModule.service.launchPremiumDetailHintDialog(
            fragment.requireActivity().supportFragmentManager,
            IGooglePayProvider.PayFromSource.Explore
        )
    }

    override fun onHeaderClick(context: Context?) {
        // A null context returns before the report, so the report is sent only when the search
        // screen is launched.
        SearchModule.service.launchSearchYoutube(context ?: return, 3)
        ShareAmp.reportInviteToWatchParty("search")

    }

    override fun onBannerClick(context: Context?, data: LobbyProto.BannerPB) {
        try {
            // webUrl is preferred, and redirectUrl is used only when webUrl is empty.
            var url = data.webUrl
            if (url.isEmpty()) {
                url = data.redirectUrl
            }
            LogUtil.debug("webUrl======>$url")
            // The branches are checked in order: the exact community URL first, then lobby URLs,
            // then any http or https URL, which is opened with ACTION_VIEW. A URL matching none of
            // them does nothing.
            when {
                url == "internallobby://community" -> {
                    HomeNavigator.navigateMain(
                        R.id.action_global_rulesFragment,
                        bundleOf("from" to 2)
                    )
                }
                isLobbyUrl(url) -> {
                    GroupModule.service.launchGroupWeb(url)
                }
                url.startsWith("https://") || url.startsWith("http://") -> {
                    val uri = Uri.parse(url)
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = uri
                    // With a null context no activity starts. Any exception in this method, such
                    // as having no app to handle the URL, is caught and dropped.
                    context?.startActivity(intent)
                }
            }
        } catch (ignored: Throwable) {
        }
    }

    override fun onReportClick(context: Context, uid: String?, seqId: String) {
        // Confirms the follow request for uid and seqId; the context is not used.
        exploreViewModel.confirmFollow(uid, seqId)
    }

    /**
     * Joins like openRoom's join branch, with three differences. The trace info is computed before
     * the community-culture check, there is no check for already being in the room, and
     * CommunityCultureManager.explorePublicRoom is not set. The two non-inline callbacks use their
     * own closure classes.
     */
    fun joinOnlineFriendRoom(onlineRoom: ExplorePublicRoom, context: Context) {
        val report = if (onlineRoom.available) {
            findTraceInfo(onlineRoom.friendsPlayingUnit.room, onlineRoom)
        } else {
            LobbyReportInfo()
        }

        if (MainModule.service.isToCommunityCulture(
                context,
                CommunityCultureFrom(2),
                onlineRoom
            )
        ) return

        val scope = fragment.lifecycleScope
        RoomModule.getService().joinRoomWithRejoinCheck(context, scope, onlineRoom.gameId.toLongOrNull() ?: 0L, onlineRoom.roomName,
            enterSource = "InApp",
            enterActivity = if (onlineRoom.isSuggestedGameRoom()) "SuggestedRoom_Trending" else if (onlineRoom.isSuggestedVoiceRoom()) "SuggestedRoom_FriendshipIndex" else "OnlineFollowing_JoinVia_HomePage_JoinFriendsRoom",
            reportInfo = report,
            joinInterceptor = JoinPublicActivityInterceptor(
                context,
                onlineRoom.friendsPlayingUnit.room
            ),
            showLoading = true,
            onJoinRoomWithRejoinConfirmed = ExploreClickDelegateOnJoinOnlineFriendRoomClickClosure2(this),
            onJoinRoomWithRejoinCanceled = {
                loadingDialog.dismiss()
                matchRoomAnimView.handleTopSlideView(false)
            },
            onWhenNotInAnyRoom = ExploreClickDelegateOnJoinOnlineFriendRoomClickClosure(this),
            onJoinSuccess = {
                loadingDialog.dismiss()
                matchRoomAnimView.handleTopSlideView(false)

                RoomAmp.reportEnterRoom(
                    "InApp",
                    if (onlineRoom.isSuggestedGameRoom()) "SuggestedRoom_Trending" else if (onlineRoom.isSuggestedVoiceRoom()) "SuggestedRoom_FriendshipIndex" else "OnlineFollowing_JoinVia_HomePage_JoinFriendsRoom",
                    RoomAmpInfo.fromRoom(it)
                )
            },
            onJoinFailed = {
                loadingDialog.dismiss()
                matchRoomAnimView.handleTopSlideView(false)
            }
        )
    }

}
