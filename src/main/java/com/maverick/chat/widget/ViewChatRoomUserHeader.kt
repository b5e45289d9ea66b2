/*
 * Builds and keeps current the header at the top of a one-to-one chat: the other user's name,
 * avatar, badge and follow button, whether they are online, which room they are in, and buttons to
 * join, call, poke or open their profile. The host must call initView before anything else,
 * because it fills the lateinit fields, wires the click listeners and subscribes to the view
 * model's LiveData. Every refresh funnels into updateUserOnlineStatus. That method resets the
 * widgets with initOfflineView, then picks one branch: a started 1-on-1 party, offline, or online
 * split by relationship. Online state comes from HomeModule's online-user map, keyed by the chat's
 * room id, and room membership comes from RoomModule's current room.
 */
package com.maverick.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.AppEnvConfig
import com.maverick.base.database.entity.User
import com.maverick.base.entity.OnlineData
import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.entity.soundcloud.SoundCloudTack
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.event.PokeEvent
import com.maverick.base.http.Errors
import com.maverick.base.kotlin_ext.bounceView
import com.maverick.base.kotlin_ext.isViewVisible
import com.maverick.base.kotlin_ext.observeLiveData
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.scaleView
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.manager.user.repository.RepositoryLog
import com.maverick.base.modules.ChatThreadModule
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.HomeModule
import com.maverick.base.modules.ProfileModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.chatthread.ChatThreadAction
import com.maverick.base.modules.room.JoinPublicActivityInterceptor
import com.maverick.base.modules.soundcloud.trackPBToTrackEntity
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.util.AccountManager
import com.maverick.base.util.JsonUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.util.RippleUtil
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.widget.MarqueeTextView
import com.maverick.base.widget.ShapeLinearLayout
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.chatd.viewmodel.ChatRoomViewModel
import com.maverick.common.home.CatchUpCallManager
import com.maverick.common.viewmodel.UserProfileViewModel
import com.maverick.common.widget.BadgeView
import com.maverick.common.widget.FollowView
import com.maverick.common.widget.MovingHeadView
import com.maverick.lobby.R
import java.util.ArrayList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.room.mode.RoomModeUtils
import app.chat.displayName
import app.chat.format.isRoomIdBlank
import app.mapper.ProtoMapper

/**
 * Vertical LinearLayout that inflates its own layout in init. The lateinit fields below stay unset
 * until initView runs, so any update method called earlier throws
 * UninitializedPropertyAccessException.
 */
class ViewChatRoomUserHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val TAG = "ViewChatRoomUserHeader"

    /**
     * Reassigned on every updateUserOnlineStatus call, either from the cached user store or mapped
     * from the latest UserPB, so each view branch reads the copy set by that call.
     */
    lateinit var friendUser: User
    lateinit var fragment: ChatRoomFragment
    lateinit var viewModel: ChatRoomViewModel
    lateinit var userProfileViewModel: UserProfileViewModel
    /**
     * Shown by onWhenNotInAnyRoom and dismissed by onJoinSuccess, onJoinRoomFailed and
     * onJoinRoomWithRejoinCanceled.
     */
    lateinit var loadingDialog: LobbyProgressDialog

    init {
        // attachToRoot is true, so the inflated children are added directly to this layout, which
        // is why findViewById on this view resolves every header widget.
        LayoutInflater.from(context).inflate(R.layout.layout_chat_room_user_header, this, true)
        orientation = VERTICAL


        if (AppEnvConfig.isDebug) {
            LogUtil.info("ViewChatRoomUserHeader", "ChatRoom UI init  come in")

        }
    }

    /**
     * The order of these steps matters: the dialog needs the fragment's context, and friendUser,
     * initClick and initObserver all read viewModel. The UserProfileViewModel is scoped to the
     * activity, so fragments of the same activity share one instance.
     */
    fun initView(cvm: ChatRoomViewModel, cf: ChatRoomFragment) {
        viewModel = cvm
        fragment = cf
        loadingDialog = LobbyProgressDialog(fragment.context)
        userProfileViewModel =
            cf.requireActivity().run { ViewModelProvider(this).get(UserProfileViewModel::class.java) }

        // The chat's room id doubles as the other user's id; getData and openUserProfile use it
        // the same way.
        friendUser = AppUserManager.getUserById(viewModel.chatIdInfo.roomId, false)

        initClick()
        initObserver()

        //Auto-join the 1-on-1 party once it has started
        if (viewModel.roomIntent.autoJoinPopupParty) {
            // Requires both the intent flag and GroupModule reporting that the party with this
            // user has already started; otherwise initView joins nothing.
            if (GroupModule.getService()
                    .is1On1PartyStartByUserId(viewModel.chatIdInfo.roomId)
            ) {

                try {
                    fragment.lifecycleScope.launch {
                        // The launch is tied to the fragment's lifecycleScope, so destroying the
                        // fragment during the 200 ms wait cancels the join. The id passed is the
                        // chat id with a catchup_ prefix, e.g. user u42 gives catchup_u42.
                        delay(200)
                        join1on1Party("catchup_${viewModel.chatIdInfo.roomId}") }
                } catch (e: Throwable) {
                }

            }
        }
    }

    /**
     * Fetched from the module on every access rather than cached in a field.
     */
    private val chatThreadAction: ChatThreadAction
        get() = ChatThreadModule.getService().getChatThreadAction()

    private fun initClick() {
        RippleUtil.applyRippleBackground(findViewById<TextView>(R.id.textChatHeaderJoin), 360f)

        // The locked, in-room, join and call buttons each get their own listener class, built with
        // the clicked view, 500L and two flags. The join and call listeners also receive this
        // header.
        findViewById<FrameLayout>(R.id.viewChatHeaderLocked).let {
            it.setOnClickListener(ThrottledClickListener(false, it, 500L, false))
        }
        findViewById<TextView>(R.id.textChatHeaderInRoom).let {
            it.setOnClickListener(MinimizeRoomClickListener(false, it, 500L, false))
        }
        //Join
        findViewById<TextView>(R.id.textChatHeaderJoin).let {
            it.setOnClickListener(PermissionJoinClickListener(false, it, 500L, false, this))
        }

        //call
        findViewById<ImageView>(R.id.imageChatHeaderCall).let {
            it.setOnClickListener(PermissionCallClickListener(false, it, 500L, false, this))
        }

        //Poke
        findViewById<ImageView>(R.id.imageChatHeaderInvite).setOnClickListener {
            // Both poke targets publish the same PokeEvent, with source privatechat, on the global
            // RxBus subject. Only the animation differs: this icon scales at the default rate, and
            // the online pill's icon at rate 2f.
            performClickFeedback()
            findViewById<ImageView>(R.id.imageChatHeaderInvite).scaleView()
            findViewById<MovingHeadView>(R.id.viewOwnerAvatar).bounceView()
            val rxBus = RxBus.getInstance()
            rxBus.subject.onNext(
                PokeEvent(
                    viewModel.chatIdInfo.roomId,
                    "privatechat"
                )
            )
        }
        //Poke while online
        findViewById<ConstraintLayout>(R.id.viewChatRoomOnlinePoke).setOnClickListener {
            performClickFeedback()
            val poke = findViewById<ImageView>(R.id.imageChatRoomOnlinePoke)
            poke.scaleView(rate = 2f)
            findViewById<MovingHeadView>(R.id.viewOwnerAvatar).bounceView()

            val rxBus = RxBus.getInstance()
            rxBus.subject.onNext(PokeEvent(viewModel.chatIdInfo.roomId, "privatechat"))
        }

        // The back button, owner info row and avatar each get a profile listener that holds this
        // header; openUserProfile is internal so such classes can reach it.
        findViewById<FrameLayout>(R.id.viewBackBtn).let {
            it.setOnClickListener(FrameProfileClickListener(it, 500L, true, this))
        }
        findViewById<LinearLayout>(R.id.viewOwnerInfoRoot).let {
            it.setOnClickListener(LinearProfileClickListener(it, 500L, true, this))
        }
        findViewById<MovingHeadView>(R.id.viewOwnerAvatar).let {
            it.setOnClickListener(MovingHeadProfileClickListener(it, 500L, true, this))
        }
        // Follow clicks are delegated to the view model; the trailing lambda is an empty
        // completion callback.
        findViewById<FollowView>(R.id.viewChatRoomFollowView).onFollowClick = {
            viewModel.followUser(context, false, true) {}
        }
    }


    /**
     * All subscriptions are bound to the fragment's lifecycle. A follow-state change and a new
     * UserPB both re-run the online status. A user change refreshes name, avatar and badge first.
     * A failed chat starts a join of the popup party room it carries.
     */
    private fun initObserver() {
        fragment.observeLiveData(viewModel.followState) {
            updateUserOnlineStatus()
        }
        // userLiveData is nullable, so the header-info observer is only added when the view model
        // provides one.
        viewModel.userLiveData?.let { liveUser ->
            fragment.observeLiveData(liveUser) {
                updateHeader(it)
            }
        }
        fragment.observeLiveData(viewModel.userPbLiveData) {
            updateUserOnlineStatus(it)
        }
        fragment.observeLiveData(viewModel.failedChatLiveData) {
            join1on1Party(it.popupPartyRoomId)
        }
    }


    /**
     * With no UserPB, friendUser is reloaded from AppUserManager. With one, it is mapped from the
     * proto, so the follow view below gets the relationship carried by that update.
     */
    fun updateUserOnlineStatus(userPB: LobbyProto.UserPB? = null) {
        RepositoryLog.logWithFlag(isCatchUpRoomStart(), "updateUserOnlineStatus()--- "
                + "  come in isCatchUpRoom=", TAG)


        friendUser = if (userPB == null) AppUserManager.getUserById(
            viewModel.chatIdInfo.roomId,
            false
        ) else ProtoMapper.toUser(userPB)
        // Resets every toggled widget to the offline baseline first. Each branch below only turns
        // on what it needs, so without this reset, buttons from a previous state would stay
        // visible.
        initOfflineView()
        findViewById<FollowView>(R.id.viewChatRoomFollowView).setFollowStatus(
            friendUser.uid,
            friendUser.relationship,
            friendUser.followRequestExpireAt
        )
        // Each helper in this log queries the services again, so building the message repeats the
        // member-list and online-map lookups.
        LogUtil.debug(("isCatchUpRoomStart=====>" + isCatchUpRoomStart())
            +(   "---myIsInRoom=" + getMyIsInRoom())
            +( "---" + getCurrentRoomMembersUid())
            +("---roomPb=" + (getData()?.roomPB == null))
            +( "---isMyInPartyRoom=" + isMyInPartyRoom())
            +( "--isFriendInRoom=" + isFriendInRoom())
            +( "---myIsInRoom=" + getMyIsInRoom())
            +( "---isOffline=" + isOffline()))

        // Branch order matters: a started 1-on-1 party wins even over offline, which
        // catchUpRoomStartView handles itself. If online data is missing in the else branch, the
        // initOfflineView baseline stays.
        when {
            isCatchUpRoomStart() ->
                catchUpRoomStartView(getData())
            isOffline() ->
                //ui offline
                friendOfflineView()
            else ->
                getData()?.run {
                    friendOnlineView(this)
                }
        }

        // The online poke pill is hidden whenever the user is offline, the follow button is
        // visible, or both users share the current room. For example, an online user not yet
        // followed shows the follow button, so the pill stays hidden.
        val followViewVisible = isViewVisible(findViewById<FollowView>(R.id.viewChatRoomFollowView))
        if (isOffline() ||
            followViewVisible ||
            isEachOtherInRoom()
        ) {
            findViewById<ConstraintLayout>(R.id.viewChatRoomOnlinePoke).setVisible(false)
        }else{
            findViewById<ConstraintLayout>(R.id.viewChatRoomOnlinePoke).setVisible(true)
        }
    }

    private fun catchUpRoomStartView(data: OnlineData?) {
        if (isOffline()) {
            findViewById<TextView>(R.id.textHeaderUserName).setVisible(true)
        } else {
            // Missing room data falls back to the proto default instance, so the title reads as
            // the proto default rather than failing. A missing userId asks for the member count of
            // an empty id.
            val roomPb = data?.roomPB ?: LobbyProto.RoomPB.getDefaultInstance()
            val sum = HomeModule.getService().getRoomMemberCount(data?.userId ?: "")
            findViewById<TextView>(R.id.textInLockRoomStatus).setVisible(false)
            findViewById<FrameLayout>(R.id.viewChatHeaderLocked).setVisible(false)
            findViewById<MarqueeTextView>(R.id.textRoomContent).setText(roomPb.title)
            findViewById<TextView>(R.id.textPeopleCount).setText(sum.toString())
            // showOnline is true when the friend is in no room, the chat room id is blank and the
            // friend has not blocked me. It turns the room info and in-room content off and the
            // online pill and status on, or the reverse.
            val showOnline = !isFriendInRoom() && viewModel.chatIdInfo.isRoomIdBlank() && !friendUser.blockedMe
            findViewById<LinearLayoutCompat>(R.id.viewRoomInfo).setVisible(!showOnline)
            findViewById<LinearLayoutCompat>(R.id.viewOnlineInRoomContent).setVisible(!showOnline)
            findViewById<ShapeLinearLayout>(R.id.viewChatOnline).setVisible(showOnline)
            findViewById<TextView>(R.id.textOnlineStatus).setVisible(showOnline)
            findViewById<TextView>(R.id.textHeaderUserName).setVisible(false)
        }
        LogUtil.debug("data==roomPB======>" + (data?.roomPB == null) + " isFriendInRoom=" + isFriendInRoom())
        val inRoom = isFriendInRoom() && isEachOtherInRoom() || !isFriendInRoom() && isMyInPartyRoom()
        findViewById<TextView>(R.id.textChatHeaderInRoom).setVisible(inRoom)
        findViewById<TextView>(R.id.textChatHeaderJoin).setVisible(!inRoom)
        // Call and invite are hidden in this state whatever the branches above chose.
        findViewById<ImageView>(R.id.imageChatHeaderCall).setVisible(false)
        findViewById<ImageView>(R.id.imageChatHeaderInvite).setVisible(false)
    }

    /**
     * online receives friendOnlineView's friendLocked flag: the friend has a room id, or locked
     * themselves in speaker mode. It is not a plain presence flag.
     */
    private fun eachOtherFollowOnlineView(online: Boolean, locked: Boolean, data: OnlineData) {
        if (online) {
            // If the friend blocked me, the @name line replaces the in-room content.
            findViewById<LinearLayoutCompat>(R.id.viewOnlineInRoomContent).setVisible(!friendUser.blockedMe)
            findViewById<TextView>(R.id.textHeaderUserName).setVisible(friendUser.blockedMe)
            updateHeaderInRoomView(friendUser.uid, locked)
            setRoomInfo(data, locked)
        } else {
            findViewById<TextView>(R.id.textChatHeaderInRoom).setVisible(false)
            findViewById<FrameLayout>(R.id.viewChatHeaderLocked).setVisible(false)
            findViewById<TextView>(R.id.textChatHeaderJoin).setVisible(true)
            findViewById<TextView>(R.id.textOnlineStatus).setVisible(true)
            findViewById<TextView>(R.id.textHeaderUserName).setVisible(false)
            // After these visibility changes, the chat list is scrolled to its last real message.
            // This only happens when the controller's view is attached, the RecyclerView is found,
            // and the adapter reports the last item already showing.
            val chatListController = fragment.listViewController
            if (!chatListController.isViewDetached) {
                if (chatListController.rootView?.findViewById<View>(
                        R.id.rvUserChats
                    ) != null
                ) {
                    //Keep the list at the end when the last message is showing
                    if (chatListController.chatAdapter.isNowShowLastOne(
                            chatListController.rootView?.findViewById<View>(
                                R.id.rvUserChats
                            ) as RecyclerView
                        )
                    ) {
                        chatListController.chatLayoutManager.scrollToPosition(
                            chatListController.chatAdapter.lastRealChatPosition
                        )
                    }
                }
            }
        }
    }

    private fun oneWayFollowOnlineView(online: Boolean, locked: Boolean, data: OnlineData) {
        if (online) {
            findViewById<LinearLayoutCompat>(R.id.viewOnlineInRoomContent).setVisible(true)
            findViewById<TextView>(R.id.textHeaderUserName).setVisible(false)
            updateHeaderInRoomView(friendUser.uid, locked)
            setRoomInfo(data, locked)
        } else {
            findViewById<TextView>(R.id.textChatHeaderInRoom).setVisible(false)
            findViewById<TextView>(R.id.textChatHeaderJoin).setVisible(false)
            findViewById<FrameLayout>(R.id.viewChatHeaderLocked).setVisible(false)
            findViewById<TextView>(R.id.textHeaderUserName).setVisible(true)
        }
    }

    /**
     * Only relationship 3 can reveal call and invite, and only when the chat room id is blank. The
     * 2 and else branches do the same thing.
     */
    private fun friendOfflineView() {
        findViewById<TextView>(R.id.textOnlineStatus).setVisible(false)
        findViewById<TextView>(R.id.textHeaderUserName).setVisible(true)
        when (friendUser.relationship) {
            3 -> {
                findViewById<ImageView>(R.id.imageChatHeaderCall).setVisible(viewModel.chatIdInfo.isRoomIdBlank())
                findViewById<ImageView>(R.id.imageChatHeaderInvite).setVisible(viewModel.chatIdInfo.isRoomIdBlank())
                findViewById<LinearLayoutCompat>(R.id.viewOnlineInRoomContent).setVisible(false)
            }
            2 -> {
                findViewById<LinearLayoutCompat>(R.id.viewOnlineInRoomContent).setVisible(false)
            }
            else -> {
                findViewById<LinearLayoutCompat>(R.id.viewOnlineInRoomContent).setVisible(false)
            }
        }
    }

    private fun unFollowOnlineView() {
        findViewById<LinearLayoutCompat>(R.id.viewOnlineInRoomContent).setVisible(false)
        findViewById<TextView>(R.id.textHeaderUserName).setVisible(true)
        findViewById<TextView>(R.id.textOnlineStatus).setVisible(false)
        findViewById<TextView>(R.id.textChatHeaderInRoom).setVisible(false)
        findViewById<TextView>(R.id.textChatHeaderJoin).setVisible(false)
        findViewById<FrameLayout>(R.id.viewChatHeaderLocked).setVisible(false)
    }


    /**
     * friendLocked follows the same rule as isFriendInRoom. room_locked is asked of HomeModule
     * only in that case, using default proto instances where data is missing; otherwise it is
     * false.
     */
    private fun friendOnlineView(data: OnlineData) {
        val friendLocked = data.roomId.count() > 0        ||
                (data.user.lockMyself && RoomModeUtils.isSpeakerMode(friendUser.relationship))
        val room_locked = if (friendLocked) {
            HomeModule.getService().isRoomLocked(
                data.roomPB ?: LobbyProto.RoomPB.getDefaultInstance(),
                data.userPB ?: LobbyProto.UserPB.getDefaultInstance()
            )
        } else false

        // The online pill shows only when the friend is in no room and the chat room id is blank.
        findViewById<ShapeLinearLayout>(R.id.viewChatOnline).setVisible(
            !(friendLocked
                || !viewModel.chatIdInfo.isRoomIdBlank())
        )

        when (friendUser.relationship) {
            3 -> {
                eachOtherFollowOnlineView(friendLocked, room_locked, data)
            }
            2 -> {
                oneWayFollowOnlineView(friendLocked, room_locked, data)
            }
            else -> {
                unFollowOnlineView()
            }
        }
    }


    /**
     * Sets the room title and member count and chooses between the room info row and the locked
     * notice. The title starts as the room title. It is then overwritten by the SoundCloud track
     * title, the YouTube video title or the screen-share string, depending on the OnlineData
     * flags.
     */
    private fun setRoomInfo(data: OnlineData, locked: Boolean) {
        val roomPb = data.roomPB ?: LobbyProto.RoomPB.getDefaultInstance()
        val gameTag = roomPb.game

        val sum = HomeModule.getService().getRoomMemberCount(data.userId)

        findViewById<MarqueeTextView>(R.id.textRoomContent).setText(roomPb.title)
        findViewById<LinearLayoutCompat>(R.id.viewRoomInfo).setVisible(!locked)
        if (!getMyIsInRoom() && locked) {
            if (isCatchUpRoomStart()) {
                findViewById<TextView>(R.id.textInLockRoomStatus).setVisible(false)
                findViewById<TextView>(R.id.textChatHeaderJoin).setVisible(true)
                findViewById<LinearLayoutCompat>(R.id.viewRoomInfo).setVisible(true)
                findViewById<FrameLayout>(R.id.viewChatHeaderLocked).setVisible(false)
            } else {
                findViewById<TextView>(R.id.textInLockRoomStatus).setVisible(true)
                findViewById<TextView>(R.id.textChatHeaderJoin).setVisible(false)
            }

        } else {
            findViewById<TextView>(R.id.textInLockRoomStatus).setVisible(false)
        }
        findViewById<TextView>(R.id.textPeopleCount).setText(sum.toString())


        if (data.isListenSoundCloud) {
            val roomPB = data.roomPB!!
            // The track title is used only when its JSON payload is non-empty; otherwise the room
            // title set above stays.
            roomPB.mediaItem?.track?.takeIf { it.dataJson.isNullOrEmpty().not() }?.run {
                findViewById<MarqueeTextView>(R.id.textRoomContent).setText(
                    SoundCloudTack(this.trackPBToTrackEntity()).getTitle()
                )
            }
        } else if (data.isWatchingYouTube) {
            val roomPB = data.roomPB!!
            // If parsing yields null, the room title set above stays.
            JsonUtils.fromJson(roomPB.mediaItem.video.dataJson, YouTubeVideo::class.java)
                ?.run {
                    findViewById<MarqueeTextView>(R.id.textRoomContent).setText(
                        title
                    )
                }
        } else if (data.isShareScreen) {
            findViewById<MarqueeTextView>(R.id.textRoomContent)
                .setText(
                    context.resources.getString(R.string.common_ongoing_activity_screenshare)
                )
        } else {
            gameTag.gameId
        }
    }

    /**
     * Owner info goes first, so the name, avatar and follow status are set before friendUser is
     * reloaded and the visibility branches run.
     */
    private fun updateHeader(user: User?) {
        updateRoomOwnerInfoUser(user)
        updateUserOnlineStatus()
    }

    private fun updateRoomOwnerInfoUser(user: User?) {
        user?.run {
            findViewById<TextView>(R.id.viewOwnerName).setText(this.nickname)
            findViewById<TextView>(R.id.textHeaderUserName).setText("@" + this.displayName)
            findViewById<MovingHeadView>(R.id.viewOwnerAvatar).setImage(
                this.smallUserProfilePhoto, R.drawable.ic_avater_white10_loading,
                R.drawable.ic_avater_white10_loading
            )

            // The follow view is hidden when blocked equals 1 or the relationship passes
            // isAudienceOrSpeaker. Otherwise it is hidden only when the chat's room id is my own
            // room.
            val isBlocked = this.blocked == 1
            val isAudience = RoomModeUtils.isAudienceOrSpeaker(this.relationship)

            findViewById<FollowView>(R.id.viewChatRoomFollowView).setFollowStatus(
                this.uid,
                this.relationship,
                this.followRequestExpireAt
            )
            if (isBlocked ||
                isAudience
            ) {
                findViewById<FollowView>(R.id.viewChatRoomFollowView).setVisible(false)
            } else {
                //Not shown in your own room
                AccountManager.isMyRoomId(viewModel.chatIdInfo.roomId)
                    .let { findViewById<FollowView>(R.id.viewChatRoomFollowView).setVisible(it.not()) }
            }

            // The badge receives the user and whether a catch-up call is available for this chat.
            // Its click listener is a closure holding both the user and this header.
            findViewById<BadgeView>(R.id.viewChatHeaderBadge).let {
                it.setData(this,
                    containExtra = CatchUpCallManager.isCatchUpCallAvailable(viewModel.chatIdInfo.roomId)
                )
                it.onItemClickListener =
                    ViewChatRoomUserHeaderUpdateRoomOwnerInfoUserClosure(this, this@ViewChatRoomUserHeader)
            }
        }
    }

    /**
     * True only when the friend is in a room and HomeModule reports that room locked; missing
     * protos become default instances.
     */
    private fun getJoinLock() =
        isFriendInRoom() && HomeModule.getService().isRoomLocked(
            this.getData()?.roomPB ?: LobbyProto.RoomPB.getDefaultInstance(),
            this.getData()?.userPB ?: LobbyProto.UserPB.getDefaultInstance()
        )

    /**
     * Does nothing unless the online data has a RoomPB with a non-empty roomId. The game id is
     * converted to Long for the join call, and each of the four callback closures holds this
     * header.
     */
    internal fun joinRoom() {
        getData()?.roomPB?.run {
            if (roomId.count() > 0) {
                RoomModule.getService().joinRoomWithRejoinCheck(context, fragment.lifecycleScope,
                    this.game.gameId.toLong(), this.roomId,
                    joinInterceptor = JoinPublicActivityInterceptor(context, this),
                    onWhenNotInAnyRoom = ViewChatRoomUserHeaderJoinRoomClosure1x1(this@ViewChatRoomUserHeader),
                    onJoinSuccess = ViewChatRoomUserHeaderJoinRoomClosure1x2(this@ViewChatRoomUserHeader),
                    onJoinFailed = ViewChatRoomUserHeaderJoinRoomClosure1x3(this@ViewChatRoomUserHeader),
                    onJoinRoomWithRejoinCanceled = ViewChatRoomUserHeaderJoinRoomClosure1x4(this@ViewChatRoomUserHeader),
                )
            }
        }
    }

    /**
     * Picks between In Room, Join and the lock icon from the current room's members. With no
     * members, Join shows unless the room is locked, in which case the lock shows. With both users
     * present, In Room shows. With neither present, Join shows and the online pill hides, even
     * when locked. With exactly one present, the result matches the empty case.
     */
    private fun updateHeaderInRoomView(userId: String, locked: Boolean) {
        if (getCurrentRoomMembersUid().isEmpty()) {
            findViewById<TextView>(R.id.textChatHeaderInRoom).setVisible(false)
            findViewById<TextView>(R.id.textChatHeaderJoin).setVisible(!locked)
            findViewById<FrameLayout>(R.id.viewChatHeaderLocked).setVisible(locked)
            return
        }

        if (getCurrentRoomMembersUid().contains(userId) && getCurrentRoomMembersUid().contains(AccountManager.getMyUser().uid)) {
            findViewById<TextView>(R.id.textChatHeaderInRoom).setVisible(true)
            findViewById<TextView>(R.id.textChatHeaderJoin).setVisible(false)
        } else if (!getCurrentRoomMembersUid().contains(userId) && !getCurrentRoomMembersUid().contains(
                AccountManager.getMyUser().uid
            )
        ) {
            findViewById<TextView>(R.id.textChatHeaderInRoom).setVisible(false)
            findViewById<TextView>(R.id.textChatHeaderJoin).setVisible(true)
            findViewById<ShapeLinearLayout>(R.id.viewChatOnline).setVisible(false)
        } else {
            findViewById<TextView>(R.id.textChatHeaderInRoom).setVisible(false)
            findViewById<TextView>(R.id.textChatHeaderJoin).setVisible(!locked)
            findViewById<FrameLayout>(R.id.viewChatHeaderLocked).setVisible(locked)
        }
    }

    /**
     * toList copies the service's members before their uids are collected, so the loop does not
     * walk the service's own collection. Each call rebuilds the list.
     */
    private fun getCurrentRoomMembersUid(): List<String> {
        val members = RoomModule.getService().getCurrentRoomMembers().toList()
        val userId = ArrayList<String>(members.size)
        for (member in members) {
            userId.add(member.uid)
        }
        return userId
    }

    private fun initOfflineView() {
        findViewById<TextView>(R.id.textOnlineStatus).setVisible(false)
        findViewById<LinearLayoutCompat>(R.id.viewOnlineInRoomContent).setVisible(false)

        findViewById<TextView>(R.id.textHeaderUserName).setVisible(true)
        findViewById<TextView>(R.id.textChatHeaderInRoom).setVisible(false)
        findViewById<TextView>(R.id.textChatHeaderJoin).setVisible(false)
        findViewById<FrameLayout>(R.id.viewChatHeaderLocked).setVisible(false)
        findViewById<ShapeLinearLayout>(R.id.viewChatOnline).setVisible(false)
        findViewById<ImageView>(R.id.imageChatHeaderCall).setVisible(false)
        findViewById<ImageView>(R.id.imageChatHeaderInvite).setVisible(false)
    }

    /**
     * True when my user id is among the current room's members.
     */
    private fun getMyIsInRoom() = getCurrentRoomMembersUid()
        .contains(AccountManager.getMyUserId())

    /**
     * Needs both the popup party flag on the current room and my membership in it; a null current
     * room gives false.
     */
    private fun isMyInPartyRoom() = RoomModule.getService().currentRoom?.isPopUpPartyRoom == true && getMyIsInRoom()

    /**
     * Null online data counts as not in a room. Otherwise the same rule as friendLocked in
     * friendOnlineView applies.
     */
    internal fun isFriendInRoom() = (getData()?.roomId?.count()?.let { it > 0 } ?: false) ||
            ((getData()?.user?.lockMyself ?: false) && RoomModeUtils.isSpeakerMode(friendUser.relationship))

    //Whether you're in the same room
    private fun isEachOtherInRoom(): Boolean {
        // Each getCurrentRoomMembersUid call rebuilds the uid list, so this check reads the member
        // collection twice.
        return getCurrentRoomMembersUid().contains(friendUser.uid) && getCurrentRoomMembersUid().contains(
            AccountManager.getMyUser().uid
        )
    }

    /**
     * Looks up the online-user map by the chat's room id; returns null when the friend has no
     * online entry.
     */
    internal fun getData(): OnlineData? {
        return HomeModule.getService().getOnlineUserData()[viewModel.chatIdInfo.roomId]
    }

    // No online data counts as offline
    private fun isOffline() =
        getData() == null || getData()?.offlineState == true || getData()?.blockedMe == true


    /**
     * Whether the 1-on-1 party with this user has started.
     */
    internal fun isCatchUpRoomStart() = GroupModule.getService().is1On1PartyStartByUserId(viewModel.chatIdInfo.roomId)


    /**
     * Called from initView with a catchup_ prefixed id and from the failedChatLiveData observer
     * with the popup party room id.
     */
    internal fun join1on1Party(roomId: String) {
        // Room id 0 is passed because a 1-on-1 party is found by its invite code; the success,
        // failure and cancel callbacks dismiss the loading dialog, and the proceed callback shows it.
        RoomModule.getService().joinRoomWithRejoinCheck(
            context, fragment.lifecycleScope, 0L, roomId,
            onWhenNotInAnyRoom = ViewChatRoomUserHeaderJoin1on1PartyClosure(this),
            onJoinSuccess = ViewChatRoomUserHeaderJoin1on1PartyClosure2(this),
            onJoinFailed = ViewChatRoomUserHeaderJoin1on1PartyClosure3(this),
            onJoinRoomWithRejoinCanceled = ViewChatRoomUserHeaderJoin1on1PartyClosure4(this),
        )
    }


    /**
     * Reads the user fresh from AppUserManager by the chat's room id rather than using the
     * friendUser field.
     */
    internal fun openUserProfile() {
        val user = AppUserManager.getUserById(viewModel.chatIdInfo.roomId, false)
        ProfileModule.getService().toProfileAct(
            fragment.context,
            UserProfileIntent(
                user = user,
            )
        )
    }

    /**
     * Dismisses the loading dialog, then reports the room entry to analytics with a fixed source
     * and reason, plus info built from the joined room.
     */
    internal fun onJoinSuccess(data: LobbyProto.RoomPB) {
        loadingDialog.dismiss()
        RoomAmp.reportEnterRoom(
            "InApp",
            "OnlineFollowing_JoinVia_Chat_JoinFriendsRoom",
            RoomAmpInfo.fromRoom(data)
        )
    }

    /**
     * The error is not inspected; a failure only closes the dialog.
     */
    internal fun onJoinRoomFailed(t: Errors.NetworkError) {
        loadingDialog.dismiss()
    }

    internal fun onJoinRoomWithRejoinCanceled() {
        loadingDialog.dismiss()
    }

    /**
     * Shows the dialog that the three methods above dismiss.
     */
    internal fun onWhenNotInAnyRoom() {
        loadingDialog.show()
    }
}
