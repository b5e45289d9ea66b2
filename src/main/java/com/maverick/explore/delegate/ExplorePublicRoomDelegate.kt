/*
 * Handles the explore page's room actions: opening a listed public room, matching into a game,
 * refreshing trending rooms on back, and starting the create-room permission flow. The four
 * lateinit fields must be assigned before any action runs, because every action reads them.
 * openRoom and enterRoom pass the join or match to the room service. The callbacks they give it
 * show the loading dialog, then dismiss it and update the match animation. The match view is
 * looked up lazily on the first dismissal.
 */
package com.maverick.explore.delegate

import android.Manifest
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import event.MatchGameEvent
import event.SubPageRefreshEvent
import com.maverick.base.entity.CommunityCultureFrom
import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.kotlin_ext.requestAudioPermissionIfNeed
import com.maverick.base.modules.MainModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.common.GeneralConnectionFailed
import com.maverick.base.modules.room.JoinPublicActivityInterceptor
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.OthersAmp
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.util.AccountManager
import com.maverick.base.util.permission.PermissionRequest
import com.maverick.base.util.permission.PermissionUtil
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.common.explore.data.ExplorePublicRoom
import com.maverick.common.utils.manager.communnity.CommunityCultureManager
import com.maverick.common.widget.MatchRoomAnimView
import com.maverick.explore.viewmodels.ExploreViewModel
import com.maverick.lobby.R
import app.explore.listener.ExploreActionDispatcher
import app.lobby.report.LobbyReportInfo
import com.maverick.base.component.BaseActivity
import community.banner.GameListCache
import toast.ToastUtils

class ExplorePublicRoomDelegate : ExploreActionDispatcher {

    /**
     * Reading any of these four before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var loadingDialog :LobbyProgressDialog
    lateinit var recyclerViewExplorePublicRoom : RecyclerView
    lateinit var exploreViewModel : ExploreViewModel
    lateinit var fragment: Fragment

    /**
     * Resolved on first access through requireView, which throws if the fragment has no view then;
     * the found view is reused on later calls.
     */
    private val matchRoomAnimView: MatchRoomAnimView by lazy {
        fragment.requireView().findViewById(R.id.viewMatchRoomAnim)
    }

    override fun openRoom(room: ExplorePublicRoom, context: Context) {

        // A game id that is not a number joins with game 0.
        val gameId = room.gameId.toLongOrNull() ?: 0L
        // The room name serves as the room id, both for the current-room check and for the join.
        val roomId = room.roomName
        val scope = fragment.lifecycleScope

        // The room is stored before the check below, which receives the same room; if the check
        // returns true, openRoom stops there.
        CommunityCultureManager.explorePublicRoom = room
        if (MainModule.getService().isToCommunityCulture(context,
                CommunityCultureFrom(2), room)){
            return
        }

        // Already in this room: it is un-minimized instead of rejoined.
        if (RoomModule.getService().getCurrentRoomId() == roomId) {
            RxBus.getInstance().post(RoomMinimizeEvent(minimized = false))
            return
        }


        //best effort to find the index of room
        var reportInfo = LobbyReportInfo()
        val mRoom = room.friendsPlayingUnit.room
        if (room.available) {
            (recyclerViewExplorePublicRoom.layoutManager as? LinearLayoutManager)?.let { manager ->
                val firstVisibleItemIndex: Int = manager.findFirstVisibleItemPosition()
                val lastVisibleItemIndex: Int = manager.findLastVisibleItemPosition()
                var availableCount = 0
                // The rank counts only available ExplorePublicRoom items among the visible
                // positions; e.g. visible positions 3..6 with available rooms at 3 and 5, match at
                // 5, gives rank 2.
                for (i in 0..(lastVisibleItemIndex - firstVisibleItemIndex)) {
                    val item = exploreViewModel.displayItems.get(firstVisibleItemIndex + i)
                    if (item is ExplorePublicRoom) {
                        if (item.available) {
                            ++availableCount
                            // Compared against the nested room's roomId; if several visible items
                            // match, the last one wins.
                            if (mRoom.roomId == item.roomName) {
                                reportInfo = LobbyReportInfo(
                                    availableCount,
                                    room.friendsPlayingUnit.recommendData.traceInfos,
                                    room.friendsPlayingUnit.recommendData.sceneId)
                            }
                        }

                    }
                }
            }
        }

        // Picks the entry label reported with the join, checking suggested game before suggested
        // voice.
        val enterActivity = when {
            room.isSuggestedGameRoom() -> {
                "SuggestedRoom_Trending"
            }
            room.isSuggestedVoiceRoom() -> {
                "SuggestedRoom_FriendshipIndex"
            }
            else -> {
                "OnlineFollowing_JoinVia_HomePage_JoinFriendsRoom"
            }
        }

        val service = RoomModule.getService()
        // Of the five callbacks, the first and third show the loading dialog; the other three
        // dismiss it without the match animation, and the fourth also reports entry with the room
        // it receives.
        service.joinRoomWithRejoinCheck(
            context, scope,
            gameId, roomId, 0, 0,
            "InApp", enterActivity,
            0, reportInfo, false,
            JoinPublicActivityInterceptor(context, mRoom),
            false, false, false, {
                loadingDialog.show()
            },
            {
                dismissLoadingAndHandleMatchAnim(false)
            }, {
                loadingDialog.show()
            }, {
                dismissLoadingAndHandleMatchAnim(false)
                // Recomputes the same label as the outer enterActivity, which this local value
                // shadows.
                val enterActivity =when {
                    room.isSuggestedGameRoom() -> {
                        "SuggestedRoom_Trending"
                    }
                    room.isSuggestedVoiceRoom() -> {
                        "SuggestedRoom_FriendshipIndex"
                    }
                    else -> {
                        "OnlineFollowing_JoinVia_HomePage_JoinFriendsRoom"
                    }
                }
                RoomAmp.reportEnterRoom(
                    "InApp", enterActivity,
                    RoomAmpInfo.fromRoom(it)
                )
            }, {
                dismissLoadingAndHandleMatchAnim(false)
            })
    }

    override fun enterRoom(context: Context, gameId: Long, roomId: Long) {
        // Returns without matching when login is required.
        if (AccountManager.needLogin(context)) {
            return
        }
        if (MainModule.getService().isToCommunityCulture(context,
                CommunityCultureFrom(1, gameId), null)){
            return
        }
        // run executes its block right after the permission call returns, so the match request
        // starts without waiting for the user's answer.
        requestAudioPermissionIfNeed().run {
            RoomModule.getService()
                .matchGameWithRejoinCheck(
                    context,
                    fragment.lifecycleScope,
                    gameId,
                    roomId, {
                        // Dismissal with the match animation happens only when audio permission is
                        // held; otherwise the dialog and animation are left as they are.
                        if (PermissionUtil.hasAudioPermission()){
                            dismissLoadingAndHandleMatchAnim(true)
                        }
                    }, {}, {
                        if (PermissionUtil.hasAudioPermission()) {
                            dismissLoadingAndHandleMatchAnim(true)
                        }
                    },
                    {
                        dismissLoadingAndHandleMatchAnim(false)
                        // The game id is narrowed from Long to Int for the cache.
                        GameListCache.moveGameToFront(gameId.toInt())
                        RxBus.getInstance().post(MatchGameEvent())
                        // Matching went on, but a disconnected MQTT client gets a toast and a
                        // failure report.
                        if (!AppMqttClient.isConnected) {
                            ToastUtils.showToast(context,
                                context.getString(R.string.common_connection_failed))
                            OthersAmp.generalConnectionFailReport2(
                                GeneralConnectionFailed.MatchRoomMqttFailed.value,
                                "MatchRoom but mqtt disconnected 2")
                        }
                    },
                    {
                        dismissLoadingAndHandleMatchAnim(false)
                    }
                )
        }
    }

    /**
     * isMatchAction is true only from enterRoom's permission-gated callbacks; every other caller
     * passes false.
     */
    private fun dismissLoadingAndHandleMatchAnim(isMatchAction: Boolean) {
        loadingDialog.dismiss()
        matchRoomAnimView.handleTopSlideView(isMatchAction)
    }

    override fun onBack() {
        // Reloads trending rooms here and tells any sub page to refresh its own list.
        exploreViewModel.loadTrendingPublicRooms()
        RxBus.getInstance().post(SubPageRefreshEvent("onRefreshTrendingRoomInSubPage"))
    }


    override fun showLogin(context: Context) {
        // Does nothing when login is still required; otherwise asks for RECORD_AUDIO and hands the
        // result to the consumer along with the entry label.
        var onEnter = {enterActivity : String ->
            if (!AccountManager.needLogin(context)) {
                try {
                    run {
                        // A context that is not a BaseActivity throws ClassCastException here,
                        // which the catch below swallows, so nothing happens.
                        PermissionRequest(context as BaseActivity)
                            .requestPermission(Manifest.permission.RECORD_AUDIO)
                            .subscribe(CreatePublicRoomPermissionConsumer(context, enterActivity))
                    }
                } catch (e: Throwable) {
                    // failures while requesting the permission are ignored
                }
            }
        }
        onEnter.invoke("StartOwnRoom_Explore_CreatePublicRoom")
    }

}
