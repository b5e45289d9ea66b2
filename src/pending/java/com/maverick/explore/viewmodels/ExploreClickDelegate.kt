/*
 * Handles clicks from the explore list by sending each one to the view model, a module service,
 * the event bus or a share and login flow. Joining a friend's public room and matching a game
 * share one pattern: run gates that may send the user elsewhere and return early, then call a
 * rejoin-checking room service. That service's outcome callbacks call handleTopSlideView, which
 * closes the loading dialog and slides the top notice in or out. The fragment, view model, dialog,
 * friend action and recycler view are lateinit fields that the host must set before any click
 * arrives.
 */
package com.maverick.explore.viewmodels

import analytics.AmpTracker
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.ExploreClickCallback
import callback.TopSlideAnimatorListener
import app.chat.format.ChatGroupQuery
import com.maverick.base.database.entity.Group
import com.maverick.base.entity.CommunityCultureFrom
import com.maverick.base.entity.MayKnowBean
import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.event.IgnoreMayKnowEvent
import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.LoginModule
import com.maverick.base.modules.MainModule
import com.maverick.base.modules.ProfileModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.modules.chat.ChatRoomIntent
import com.maverick.base.modules.chat.GroupSource
import com.maverick.base.modules.room.JoinPublicActivityInterceptor
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.chat.ChatType
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.common.explore.data.ExplorePublicRoom
import com.maverick.lobby.R
import events.MatchGameEvent
import events.RefreshEvent
import feed.ConnectFriendAction
import mayknow.MayKnowContactFriend
import mayknow.MayKnowFriend
import game.GameStateHelper
import vibration.VibrationHelper
import livedata.LiveDataObserver
import helper.UrlHelper
import recommend.RecommendTraceInfo
import recommend.RecommendTracker
import scope.launchScope
import store.ExploreRoomStore
import toast.ToastHelper
import tracker.GameRoomTracker
import navigation.TopFragmentTracker
import com.maverick.base.util.AppState
import com.maverick.base.util.Logger
import com.maverick.base.util.UserManager
import com.maverick.base.util.isVisible
import com.maverick.base.kotlin_ext.setVisible

class ExploreClickDelegate : ExploreClickCallback {
    /**
     * Reading any lateinit field before it is assigned throws
     * UninitializedPropertyAccessException, so the host wires them all up first.
     */
    lateinit var fragment: Fragment
    lateinit var exploreViewModel: ExploreViewModel

    /**
     * Found in the fragment's view on first use, which needs that view to exist, and kept for the
     * delegate's lifetime.
     */
    private val noNotifiedFl by lazy { fragment.requireView().findViewById<View>(R.id.noNotifiedFl) }

    lateinit var loadingDialog: LobbyProgressDialog

    lateinit var connectFriendAction: ConnectFriendAction

    lateinit var recyclerViewExplore: RecyclerView

    override fun onConnectFriendClick(context: Context) {
        connectFriendAction.connect()
    }

    override fun onGroupClick(context: Context, group: Group) {
        launchChatRoom(context, group)
    }

    override fun onUrlClick(context: Context, url: String) {
        UrlHelper.open(context, url)
    }

    override fun onFollowMayKnowUserClick(context: Context, mayKnowFriend: MayKnowFriend) {
        exploreViewModel.followUser(
            context,
            mayKnowFriend.user,
            false,
            FollowMayKnowUserCallback(context, mayKnowFriend),
            FollowMayKnowUserDone
        )
        // Reports the recommendation action with a value of 1, using the friend's list position,
        // trace infos and scene id.
        RecommendTracker.reportAction(
            mayKnowFriend.user, RecommendTraceInfo(
                mayKnowFriend.position,
                mayKnowFriend.traceInfos, mayKnowFriend.sceneId
            ), 1f
        )

    }

    override fun onSchoolSettingClick(context: Context) {
        ProfileModule.getService().toSettingSchool(context)
    }

    override fun onInviteContactClick(context: Context, contactFriend: MayKnowContactFriend) {
        // Uses the tracked top activity rather than the click's context, and invites the contact's
        // phone number from its proto.
        ShareThirdModule.getService().inviteContactsFriendToApp(
            TopFragmentTracker.activity,
            AppState.getFirstSpaceSplitStr(contactFriend.contactName), contactFriend.userPB.phoneNumber
        )
    }

    override fun onSnapChatShareClick(context: Context) {
        ShareThirdModule.getService().homeSnapChatShare(context)
    }

    override fun onJoinOnlineFriendRoomWithCellClick(room: ExplorePublicRoom, context: Context) {
        joinPublicRoom(context, room)
    }

    override fun onMatchGameClick(context: Context, gameId: Long, matchId: Long) {
        clickGameMatchBtn(context, gameId, matchId)
    }

    override fun onVerifyPhoneClick(context: Context) {
        LoginModule.getService().launchLoginVerifyPhone(context, 0)
    }

    override fun onRefreshTrendingRoom() {
        // After asking the view model to reload trending rooms, it broadcasts a RefreshEvent
        // labelled with this source so other listeners refresh too.
        exploreViewModel.getTrendingPublicRoom()
        RxBus.getInstance().subject.onNext(RefreshEvent("onRefreshTrendingRoom"))
    }

    override fun onCreatePublicRoomClick(context: Context) {
        // The string passed in is the source label for this create-room entry point.
        CreatePublicRoomClick(context, this).invoke("StartOwnRoom_Explore_CreatePublicRoom")
    }

    override fun onShareInviteClick(context: Context) {
        connectFriendAction.share()
    }

    override fun onIgnoreMayKnowClick(context: Context, bean: MayKnowBean) {
        // A suggested friend is disliked through the view model and the result is watched on the
        // fragment's lifecycle; any other bean is only broadcast as an IgnoreMayKnowEvent.
        if (bean is MayKnowFriend) {
            LiveDataObserver.observe(
                fragment,
                exploreViewModel.disLikeUser(bean.userId()),
                IgnoreMayKnowCallback(bean)
            )
        } else {
            RxBus.getInstance().subject.onNext(IgnoreMayKnowEvent(bean, "ignore_may_know_on_explore_click"))
        }
    }

    companion object {
        private val tag by lazy {
            // Log tag for the companion; the lazy delegate resolves it once, on the first log
            // call.
            Companion::class.java.canonicalName
        }

        // Dismisses the loading dialog and slides the top notice view in or back out.
        private fun ExploreClickDelegate.handleTopSlideView(showing: Boolean) {
            // Dismissed first, so the dialog closes whether the notice slides in, slides out or
            // stays put.
            loadingDialog.dismiss()

            Logger.d(tag, "handleTopSlideView()---   showing = $showing")
            // Captured before animating so the slide-in ends 10 px above the resting offset and
            // the slide-out starts from it.
            val originalY = noNotifiedFl.translationY
            // Slides in only when asked and not already shown; showing while already visible does
            // nothing, and a hide request runs the slide-out path.
            if (showing && (!noNotifiedFl.isVisible())) {
                // Made visible before the animation starts from minus its height, fully above its
                // resting spot; with height 120 and offset 0 it moves from -120 to -10.
                noNotifiedFl.setVisible(true)
                val anim =
                    ObjectAnimator.ofFloat(
                        noNotifiedFl,
                        "translationY",
                        -noNotifiedFl.height.toFloat(),
                        originalY - 10
                    )
                anim.duration = 300
                anim.start()
            } else if (!showing) {
                // A shown notice sits 10 px above its resting offset, so hiding gives those 10 px
                // back instead of letting each show creep further up.
                val restY = if (noNotifiedFl.isVisible()) originalY + 10 else originalY
                // Continuing that example, the slide-out runs from -10 to -120, and the end
                // listener then sets the offset back to 0.
                val anim =
                    ObjectAnimator.ofFloat(
                        noNotifiedFl,
                        "translationY",
                        originalY,
                        -noNotifiedFl.height.toFloat()
                    )
                anim.addListener(TopSlideAnimatorListener(this))
                // Once slid out, the notice goes back to its resting offset, so the next slide-in
                // ends on screen again.
                anim.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        noNotifiedFl.translationY = restY
                    }
                })
                anim.duration = 300
                anim.start()
            }
        }


    }

    private fun launchChatRoom(context: Context, group: Group) {
        val chatId = ChatGroupQuery.getChatId(ChatType.GROUP_CHAT.ordinal, group.groupId)
        val intent = ChatRoomIntent(chatId)
        intent.group = group
        // Marks the chat as opened from explore before handing the intent to the chat module.
        intent.groupSource = GroupSource.EXPLORE
        ChatModule.getService().launchChatRoom(context, intent)
    }



    private fun joinPublicRoom(context: Context, publicRoom: ExplorePublicRoom) {
        val gameId = publicRoom.info.gameId()
        val roomId = publicRoom.roomId()
        val coroutineScope = fragment.launchScope()
        // Stored before the gates below, so it is set even when one of them returns early.
        ExploreRoomStore.room = publicRoom
        // If the community-culture check takes over (source 2 with this room), the join stops
        // here.
        if (MainModule.getService().isToCommunityCulture(context, CommunityCultureFrom(2), publicRoom)) {
            return
        }

        // Clicking the room the user is already in broadcasts RoomMinimizeEvent(false) instead of
        // joining it again.
        if (RoomModule.getService().roomId == roomId) {
            RxBus.getInstance().subject.onNext(RoomMinimizeEvent(false))
            return
        }
        // Only recommended rooms get a position and trace data; other rooms send an empty
        // RecommendTraceInfo.
        val recommendTraceInfo = if (publicRoom.isRecommend) findRecommendTraceInfo(
            publicRoom.info.room,
            publicRoom
        ) else RecommendTraceInfo()
        // Checked in order, so a trending room keeps the trending label even if it is also a
        // friendship room or has a following name.
        val activity = when {
            publicRoom.isTrending() -> "SuggestedRoom_Trending"
            publicRoom.isFriendshipRoom() -> "activity_suggested_room_friendship_index"
            (!publicRoom.followingName().isBlank()) -> "OnlineFollowing_JoinVia_HomePage" //  在线跟随
            else -> "OnlineFollowing_JoinVia_HomePage_JoinFriendsRoom"
        }

        // On a call error, a failed join or a success, the notice is hidden; success also tracks
        // entry with the same source label chosen above.
        RoomModule.getService().joinRoomWithRejoinCheck(
            context,
            coroutineScope,
            gameId,
            roomId,
            0,
            0,
            "InApp",
            activity,
            recommendInfo = recommendTraceInfo,
            interceptor = JoinPublicActivityInterceptor(
                context, publicRoom.info.room
            ),
            onRejoin = JoinOnlineFriendRoomRejoin(this),
            onCallError = {
                handleTopSlideView(false)
            },
            onJoinStart = JoinOnlineFriendRoomStart(this),
            onJoinSuccess = {
                handleTopSlideView(false)
                AmpTracker.trackEnterRoom("InApp", activity, RoomAmpInfo.fromRoom(it))
            },
            onJoinFail = {
                handleTopSlideView(false)
            }
        )
    }

    // Counts the visible recommended rooms up to the clicked one to report its position.
    private fun findRecommendTraceInfo(
        currentRoom: LobbyProto.RoomPB,
        showRoom: ExplorePublicRoom
    ): RecommendTraceInfo {
        // Stays empty if the list has no LinearLayoutManager or the clicked room is not among the
        // visible rows.
        var recommendTraceInfo = RecommendTraceInfo()
        val linearLayoutManager = (recyclerViewExplore.layoutManager as? LinearLayoutManager)
        if (linearLayoutManager != null) {
            val begin = linearLayoutManager.findFirstVisibleItemPosition()
            val end = linearLayoutManager.findLastVisibleItemPosition()
            var index = 0
            (0..(end - begin)).forEach {
                val room = exploreViewModel.items[it + begin]
                if (room is ExplorePublicRoom && room.isRecommend) {
                    index++
                    if (currentRoom.roomId == room.roomId()) {
                        recommendTraceInfo = RecommendTraceInfo(
                            index, showRoom.info.recommendData.traceInfos, showRoom.info.recommendData.sceneId
                        )
                    }
                }
            }
        }
        return recommendTraceInfo
    }



    private fun clickGameMatchBtn(context: Context, gameId: Long, matchId: Long) {
        val mobile = UserManager.getCurrentUser().phoneNumber
        // True only when the user has no phone number (null or blank) and the needVerifyPhoneNum
        // flag is set; any stored number skips verification.
        val isVerified = if (mobile.isNullOrBlank()) {
            UserManager.getCurrentUser().needVerifyPhoneNum
        } else {
            false
        }

        // Phone verification is checked before the birthday reset, and either one sends the user
        // to its login screen and ends the match attempt.
        if (isVerified) {
            LoginModule.getService().launchLoginVerifyPhone(context, 0)
            return
        } else {
            if (UserManager.getCurrentUser().birthdayResetNeeded) {
                LoginModule.getService().launchLoginSetBirth(context, 1)
                return
            }
        }

        // This community-culture gate uses source 1 with the game id and no room; if it takes
        // over, no match starts.
        if (MainModule.getService().isToCommunityCulture(context, CommunityCultureFrom(1, gameId), null)) {
            return
        }
        // The vibration fires only after every gate has passed, just before matching starts.
        VibrationHelper.vibrate()
        val coroutineScope = fragment.launchScope()
        // The first lambda and onCallError show the notice only while GameStateHelper still
        // reports matching; success and failure hide it.
        RoomModule.getService().matchGameWithRejoinCheck(
            context,
            coroutineScope,
            gameId,
            matchId,
            {
                if (GameStateHelper.isMatching()) {
                    handleTopSlideView(true)
                }
            },
            onCallError = {
                if (GameStateHelper.isMatching()) {
                    handleTopSlideView(true)
                }
            },
            onJoinSuccess = {
                handleTopSlideView(false)
                GameRoomTracker.recordGame(gameId.toInt())
                RxBus.getInstance().subject.onNext(MatchGameEvent())
                if (!AppMqttClient.isConnected()) {
                    ToastHelper.show(
                        context,
                        context.getString(R.string.common_connection_failed)
                    )
                }
            },
            onJoinFail = {
                handleTopSlideView(false)
            }
        )
    }
}
