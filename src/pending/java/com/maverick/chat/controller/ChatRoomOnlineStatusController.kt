/*
 * Drives the online-status part of a chat room header: it shows whether the chat partner is
 * offline, online, or inside a room, and what that room is doing. The init block wires click
 * listeners onto the header views and subscribes handlers to the view model's loading,
 * private-user-info and user-profile live data. bindUserStatus is the entry point for a status
 * change. It first hides every status view, then re-shows only those that fit the partner's online
 * entry and relationship value. For an in-room partner it calls updateRoomMembersState and
 * updateRoomInfo, and all of these methods write into the same rootView.
 */
package com.maverick.chat.controller

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.luck.picture.lib.adapter.a_2
import com.maverick.base.entity.OnlineData
import com.maverick.base.entity.soundcloud.SoundCloudTack
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.manager.chat.ChatThreadManager
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.HomeModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.soundcloud.trackPBToTrackEntity
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.JsonUtils
import com.maverick.base.widget.AccurateWidthTextView
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.widget.MarqueeTextView
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.chat.viewmodel.ChatRoomViewModel
import com.maverick.common.widget.FollowView
import com.maverick.lobby.R
import com.maverick.base.kotlin_ext.setVisible
import listeners.ChatHeaderCallClickListener
import listeners.ChatHeaderJoinClickListener
import listeners.ChatHeaderLockedClickListener
import listeners.OfflineJoinClickListener
import listeners.OnlineNotInRoomClickListener
import mapper.BadgeMapper
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.Logger
import com.maverick.base.util.UserManager

class ChatRoomOnlineStatusController(
    fragment: ChatRoomFragment,
    rootView: View,
    model: ChatRoomViewModel,
) : BaseChatRoomController(fragment, rootView, model) {

    /**
     * Kept as a property so getContentView and every update method can look up header views by id
     * from the same layout.
     */
    val rootView = rootView

    /**
     * Nullable because the fragment may not be attached yet; the progress dialog below is built
     * from this value as it stands at construction time.
     */
    val context: Context? = fragment.context

    var progressDialog = LobbyProgressDialog(context)

    /**
     * Listeners are attached once here. The online join button is the exception: it gets its
     * listener in bindUserStatus, each time a relationship-3 partner is found in a room.
     */
    init {
        val offlineJoinBtn = rootView.findViewById<View>(R.id.viewOfflineJoinBtn)
        offlineJoinBtn.setOnClickListener(
            OfflineJoinClickListener(false, offlineJoinBtn, 500L, false, this)
        )

        val onlineNotInRoomView = rootView.findViewById<View>(R.id.viewOnlineNotInRoom)
        onlineNotInRoomView.setOnClickListener(
            OnlineNotInRoomClickListener(false, onlineNotInRoomView, 500L, false, this)
        )

        val chatHeaderLockedView = rootView.findViewById<View>(R.id.viewChatHeaderLocked)
        chatHeaderLockedView.setOnClickListener(
            ChatHeaderLockedClickListener(false, chatHeaderLockedView, 500L, false)
        )

        val chatHeaderJoinView = rootView.findViewById<View>(R.id.textChatHeaderJoin)
        chatHeaderJoinView.setOnClickListener(
            ChatHeaderJoinClickListener(false, chatHeaderJoinView, 500L, false, this)
        )

        val chatHeaderCallView = rootView.findViewById<View>(R.id.imageChatHeaderCall)
        chatHeaderCallView.setOnClickListener(
            ChatHeaderCallClickListener(false, chatHeaderCallView, 500L, false, this)
        )

        // The invite image gets a listener built only from this controller instance.
        rootView.findViewById<ImageView>(R.id.imageChatHeaderInvite).setOnClickListener(a_2(this))

        // Each observe call passes the fragment along with a live data source and a handler object
        // built around this controller.
        observe(
            this.fragment,
            viewModel.loadingLiveData,
            ChatRoomOnlineStatusControllerInitObserverClosure1x1(this)
        )

        // privateUserInfo is nullable, so its handler is only registered when the view model
        // already holds it at construction time.
        viewModel.privateUserInfo?.let {
            observe(this.fragment, it, ChatRoomOnlineStatusControllerInitObserverClosure1x2x1(this))
        }

        observe(
            this.fragment,
            viewModel.userProfileLiveData,
            ChatRoomOnlineStatusControllerInitObserverClosure1x3x1(this)
        )
    }

    /**
     * Returns the same root view the constructor received.
     */
    override fun getContentView(): View {
        return rootView
    }

    /**
     * Fills the room title, the content line and the people-count line from data.roomPB. The !!
     * throws if the partner's entry has no room. Exactly one branch runs, in this order:
     * SoundCloud, YouTube, screen share, then games. In every branch, a private room hides the
     * people icon and shows an activity string without a count, while a public room prefixes the
     * string with seatingOccupied.
     */
    fun updateRoomInfo(
        data: OnlineData,
        isPrivate: Boolean,
    ) {
        val roomInfo = data.roomPB!!
        val game = roomInfo.game
        val seatingOccupied = roomInfo.seatingOccupied
        rootView.findViewById<TextView>(R.id.textRoomName).text = roomInfo.title
        // The content line, which holds the track or video title, is only visible for public
        // rooms.
        if (data.isListenSoundCloud) {
            rootView.findViewById<View>(R.id.textRoomContent).setVisible(!isPrivate)
            val track = data.roomPB!!.mediaItem.track.trackPBToTrackEntity()
            val song = SoundCloudTack(track).title
            rootView.findViewById<MarqueeTextView>(R.id.textRoomContent).text = song
            if (isPrivate) {
                rootView.findViewById<TextView>(R.id.textPeopleCount).text =
                    AppContextHolder.app().getString(R.string.common_ongoing_activity_soundcloud)
                rootView.findViewById<View>(R.id.imagePeopleCount).setVisible(false)
            } else {
                // Worked example: seatingOccupied 4 gives "4 " followed by the listening string.
                rootView.findViewById<TextView>(R.id.textPeopleCount).text =
                    "${seatingOccupied} ${(AppContextHolder.app().getString(R.string.common_listening))}"
                rootView.findViewById<View>(R.id.imagePeopleCount).setVisible(true)
            }
        } else if (data.isWatchingYouTube) {
            rootView.findViewById<View>(R.id.textRoomContent).setVisible(!isPrivate)
            // The video title is parsed from the media item's JSON.
            val youTubeVideo = JsonUtils.fromJson(
                data.roomPB!!.mediaItem.video.dataJson,
                YouTubeVideo::class.java
            )
            // If parsing yields null, the content view keeps whatever text it had before; it is
            // not cleared.
            youTubeVideo?.let {
                rootView.findViewById<MarqueeTextView>(R.id.textRoomContent).text = it.title
            }
            if (isPrivate) {
                rootView.findViewById<TextView>(R.id.textPeopleCount).text =
                    AppContextHolder.app().getString(R.string.common_ongoing_activity_youtube)
                rootView.findViewById<View>(R.id.imagePeopleCount).setVisible(false)
            } else {
                rootView.findViewById<TextView>(R.id.textPeopleCount).text =
                    "${seatingOccupied} ${(AppContextHolder.app().getString(R.string.common_watching))}"
                rootView.findViewById<View>(R.id.imagePeopleCount).setVisible(true)
            }
        } else if (data.isShareScreen) {
            // Screen share has no title to show, so the content line is hidden after the count is
            // set.
            if (isPrivate) {
                rootView.findViewById<TextView>(R.id.textPeopleCount).text =
                    AppContextHolder.app().getString(R.string.common_ongoing_activity_screenshare)
                rootView.findViewById<View>(R.id.imagePeopleCount).setVisible(false)
            } else {
                rootView.findViewById<TextView>(R.id.textPeopleCount).text =
                    "${seatingOccupied} ${AppContextHolder.app().resources.getString(R.string.common_ongoing_activity_screenshare)}"
                rootView.findViewById<View>(R.id.imagePeopleCount).setVisible(true)
            }
            rootView.findViewById<View>(R.id.textRoomContent).setVisible(false)
        } else {
            // The game is matched when either gameType or gameId equals 3. Such a room uses the
            // just-chilling string instead of the game name.
            if (game.gameType == 3 ||
                game.gameId == 3
            ) {
                if (isPrivate) {
                    rootView.findViewById<TextView>(R.id.textPeopleCount).text =
                        AppContextHolder.app().getString(R.string.common_just_chilling)
                } else {
                    rootView.findViewById<TextView>(R.id.textPeopleCount).text =
                        "${seatingOccupied} ${(AppContextHolder.app().getString(R.string.common_just_chilling))}"
                }
                rootView.findViewById<View>(R.id.imagePeopleCount).setVisible(!isPrivate)
            } else {
                // Any other game puts game.name into the activity format string, prefixed with the
                // count when public.
                if (isPrivate) {
                    rootView.findViewById<TextView>(R.id.textPeopleCount).text =
                        AppContextHolder.app().getString(
                            R.string.common_ongoing_activity_games,
                            game.name
                        )
                    rootView.findViewById<View>(R.id.imagePeopleCount).setVisible(false)
                } else {
                    rootView.findViewById<View>(R.id.imagePeopleCount).setVisible(true)
                    rootView.findViewById<TextView>(R.id.textPeopleCount).text =
                        "${seatingOccupied} ${
                            AppContextHolder.app().getString(
                                R.string.common_ongoing_activity_games,
                                game.name
                            )
                        }"
                }
            }
            // Game rooms never show the content line.
            rootView.findViewById<View>(R.id.textRoomContent).setVisible(false)
        }
    }

    /**
     * Sets the in-room and join header views by comparing the current room's member uids with the
     * partner uid and the signed-in user's uid.
     */
    fun updateRoomMembersState(
        uid: String,
        isPrivate: Boolean,
    ) {
        // The member list comes from the room service's current room, not from the partner's
        // OnlineData.
        val roomMemberUidList = RoomModule.getService().getCurrentRoomMembers().toList().map {
            it.uid
        }
        // An empty list means no current room. Join is shown for a public room, and the locked
        // view for a private one.
        if (roomMemberUidList.isEmpty()) {
            rootView.findViewById<View>(R.id.textChatHeaderInRoom).setVisible(false)
            rootView.findViewById<View>(R.id.textChatHeaderJoin).setVisible(!isPrivate)
            rootView.findViewById<View>(R.id.viewChatHeaderLocked).setVisible(isPrivate)
        } else if (roomMemberUidList.contains(uid) && roomMemberUidList.contains(
                UserManager.currentUser().uid
            )
        ) {
            rootView.findViewById<View>(R.id.textChatHeaderInRoom).setVisible(true)
            rootView.findViewById<View>(R.id.textChatHeaderJoin).setVisible(false)
        } else if (roomMemberUidList.contains(uid) || roomMemberUidList.contains(
                UserManager.currentUser().uid
            )
        ) {
            rootView.findViewById<View>(R.id.textChatHeaderInRoom).setVisible(false)
            rootView.findViewById<View>(R.id.textChatHeaderJoin).setVisible(!isPrivate)
            rootView.findViewById<View>(R.id.viewChatHeaderLocked).setVisible(isPrivate)
        } else {
            rootView.findViewById<View>(R.id.textChatHeaderInRoom).setVisible(false)
            rootView.findViewById<View>(R.id.textChatHeaderJoin).setVisible(false)
            rootView.findViewById<View>(R.id.viewChatOnline).setVisible(false)
        }
    }

    /**
     * pb carries fresh user data when present. With null, the user is fetched from AppUserManager
     * by chat id. The online entry is always taken from ChatThreadManager.onlineUserMap for the
     * same chat id.
     */
    fun bindUserStatus(pb: LobbyProto.UserPB?) {
        Logger.d("user status change======》ChatRoomOnlineStatusController-->bind")
        val onlineUserInfo =
            ChatThreadManager.onlineUserMap[viewModel.chatIdInfo.chatId]
        val user = if (pb == null) {
            AppUserManager.getUser(viewModel.chatIdInfo.chatId)
        } else {
            BadgeMapper.toUser(pb)
        }
        // Every status view is hidden first. Each branch below then only switches on what it
        // needs, and nothing from a previous bind is left showing.
        rootView.findViewById<View>(R.id.viewLocked).setVisible(false)
        rootView.findViewById<View>(R.id.viewOfflineJoinBtn).setVisible(false)
        rootView.findViewById<View>(R.id.viewOnlineJoinBtn).setVisible(false)
        rootView.findViewById<View>(R.id.viewUserOnlineStatus).setVisible(false)
        rootView.findViewById<View>(R.id.viewOnlineInRoomContent).setVisible(false)
        rootView.findViewById<View>(R.id.textChatHeaderInRoom).setVisible(false)
        rootView.findViewById<View>(R.id.textChatHeaderJoin).setVisible(false)
        rootView.findViewById<View>(R.id.viewChatHeaderLocked).setVisible(false)
        rootView.findViewById<View>(R.id.viewChatOnline).setVisible(false)
        rootView.findViewById<View>(R.id.imageChatHeaderCall).setVisible(false)
        rootView.findViewById<View>(R.id.imageChatHeaderInvite).setVisible(false)
        // The follow view is updated from the relationship value on every bind, whatever the
        // online state.
        rootView.findViewById<FollowView>(R.id.viewChatRoomFollowView).setFollowStatus(user.getRelationship())

        // A missing map entry is treated the same as an explicit offline state.
        if (onlineUserInfo == null || onlineUserInfo.offlineState) {
            // For relationship value 3 only, the call and invite buttons are shown while the
            // partner is offline.
            when (user.getRelationship()) {
                3 -> {
                    rootView.findViewById<View>(R.id.imageChatHeaderCall).setVisible(true)
                    rootView.findViewById<View>(R.id.imageChatHeaderInvite).setVisible(true)
                }

                else -> {}
            }
            rootView.findViewById<View>(R.id.viewOnlineInRoomContent).setVisible(false)
        } else {
            val isInRoom = onlineUserInfo.isFriendInRoom
            // a room counts as private when the home service reports it as locked
            val isPrivate = onlineUserInfo.roomPB?.let {
                HomeModule.getService().isRoomLocked(it)
            } ?: false
            // The plain online marker shows only when the partner is online but not in a room.
            rootView.findViewById<View>(R.id.viewChatOnline).setVisible(!isInRoom)
            when (user.getRelationship()) {
                // Relationship value 3 gets the full in-room block, including the join button
                // listener.
                3 -> {
                    if (isInRoom) {
                        rootView.findViewById<View>(R.id.viewOnlineInRoomContent).setVisible(true)
                        // The member state is set before the room info. The two write to different
                        // views, so neither call depends on the other's result.
                        updateRoomMembersState(user.uid, isPrivate)
                        val onlineJoinBtn = rootView.findViewById<View>(R.id.viewOnlineJoinBtn)
                        // A new listener is created on each bind and replaces any earlier one on
                        // this button.
                        onlineJoinBtn.setOnClickListener(
                            JoinRoomClickListener(false, onlineJoinBtn, 500L, false, this)
                        )
                        updateRoomInfo(onlineUserInfo, isPrivate)
                    } else {
                        // When not in a room, the status line shows the online text instead of
                        // room details.
                        rootView.findViewById<View>(R.id.textChatHeaderInRoom).setVisible(false)
                        rootView.findViewById<View>(R.id.viewChatHeaderLocked).setVisible(false)
                        rootView.findViewById<View>(R.id.textChatHeaderJoin).setVisible(false)
                        rootView.findViewById<View>(R.id.viewUserOnlineStatus).setVisible(true)
                        rootView.findViewById<AccurateWidthTextView>(R.id.viewOnlineStatusTips)
                            .setText(R.string.chat_status_online)
                    }
                }

                // Relationship value 2 shows the same in-room details but attaches no join
                // listener. When not in a room, nothing extra is shown, not even the online status
                // line.
                2 -> {
                    if (isInRoom) {
                        rootView.findViewById<View>(R.id.viewOnlineInRoomContent).setVisible(true)
                        updateRoomMembersState(user.uid, isPrivate)
                        updateRoomInfo(onlineUserInfo, isPrivate)
                    } else {
                        rootView.findViewById<View>(R.id.textChatHeaderInRoom).setVisible(false)
                        rootView.findViewById<View>(R.id.textChatHeaderJoin).setVisible(false)
                        rootView.findViewById<View>(R.id.viewChatHeaderLocked).setVisible(false)
                    }
                }

                else -> {
                    rootView.findViewById<View>(R.id.viewOnlineInRoomContent).setVisible(false)
                    rootView.findViewById<View>(R.id.textChatHeaderInRoom).setVisible(false)
                    rootView.findViewById<View>(R.id.textChatHeaderJoin).setVisible(false)
                    rootView.findViewById<View>(R.id.viewChatHeaderLocked).setVisible(false)
                }
            }
        }
    }
}
