/*
 * Renders the header of a group chat room: the group avatar, name and background, a join-requests
 * badge, and a status strip that shows either the group's live rooms or a pop-up party countdown.
 * It also turns header clicks into joining, creating or applying for a group room. initView must
 * run first because it fills every lateinit field; it then wires the click listeners, subscribes
 * to view-model LiveData and RxBus events, and asks groupViewModel for the room list. Room results
 * are cached in netGroupList, and updateView then chooses between the party layout and the room
 * layout. The isShowPopupPartyView flag that updateView sets is reused by joinRoomClick and
 * onHeartBeatEvent.
 */
package com.maverick.chat.widget

import com.maverick.base.modules.soundcloud.trackPBToTrackEntity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.event.GroupUserLeftEvent
import app.event.UserFollowingEvent
import app.lobby.event.RoomInfoRefreshedEvent
import com.maverick.base.AppConfig
import com.maverick.base.database.entity.Group
import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.event.group.GroupInfoUpdateEvent
import com.maverick.base.http.Errors
import com.maverick.base.kotlin_ext.findOrInflateStub
import com.maverick.base.kotlin_ext.getStringWithArgs
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.HomeModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.RoomUIModule
import com.maverick.base.modules.group.PopupPartyState
import com.maverick.base.modules.room.CreateRoomConfig
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.util.AccountManager
import com.maverick.base.util.JsonUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.util.applyRippleBackground
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.widget.MarqueeTextView
import com.maverick.chat.controller.GlideOptionsFactory
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.chatd.viewmodel.ChatRoomViewModel
import com.maverick.common.group.data.GroupRoom
import com.maverick.common.group.fragment.GroupApplyPromptDialogFragment
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.common.widget.BadgeView
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.FragmentEvent
import community.banner.GameListCache
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import room.status.RoomStatusText
import lifecycle.bindLifecycle

class ViewChatRoomGroupHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs)
{
    /**
     * Log tag for LogUtil calls from this view.
     */
    private val TAG = "ViewChatRoomGroupHeader"
    /**
     * initView sets all of the lateinit fields below, so reading any of them before initView has
     * run throws UninitializedPropertyAccessException.
     */
    lateinit var containerView: View
    lateinit var viewModel: ChatRoomViewModel
    lateinit var groupViewModel: GroupViewModel
    lateinit var fragment: ChatRoomFragment
    lateinit var groupId: String
    /**
     * updateView resets this to 0, and updateHasRoomView sets it to the seat count of the last
     * pop-up party room in the list.
     */
    private var membersCount = 0
    /**
     * Holds the latest room list emitted by groupRoomsLiveData. getGroupRooms prefers it over
     * HomeModule's copy while it is non-empty, and each emission replaces its contents.
     */
    private val netGroupList = ArrayList<GroupRoom>()
    /**
     * updateView recomputes this from the party state. It is the default isPopupPartyClick for
     * joinRoomClick and it gates the countdown text in onHeartBeatEvent.
     */
    internal var isShowPopupPartyView = false
    /**
     * Set by whichever of initObserver or initView schedules the pop-up party auto-join first, so
     * the join is queued only once.
     */
    private var isAutoJoinScheduled = false
    lateinit var loadingDialog: LobbyProgressDialog

    /**
     * Used with containerView by findOrInflateStub to obtain the chat background view on demand.
     */
    lateinit var viewStubRoomBg: ViewStub
    lateinit var rootHeader: View

    /**
     * Called for users who are not group members. It shows the apply prompt on the fragment's
     * parent FragmentManager and gives its onApply closure this group id, this view, the context
     * and the dialog.
     */
    internal val applyGroupRoom: (String) -> Unit = { groupId ->
        val dialog = GroupApplyPromptDialogFragment()
        dialog.onApply = ViewChatRoomGroupHeaderApplyGroupRoomClosure1x1x1(groupId, this, context, dialog)
        dialog.show(fragment.parentFragmentManager, GroupApplyPromptDialogFragment.TAG)
    }

    init
    {
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below resolve against them.
        LayoutInflater.from(context).inflate(R.layout.layout_chat_room_group_header, this, true)

        orientation = VERTICAL

        if (AppConfig.DEBUG)
        {
            LogUtil.info("ViewChatRoomGroupHeader", "ChatRoom UI init  come in")
        }
    }

    /**
     * The request runs in the fragment's lifecycleScope after 200 ms. The result does not come
     * back from this call; it arrives later through the groupRoomsLiveData observer set up in
     * initObserver.
     */
    private fun fetchGroupRoomsList()
    {
        LogUtil.debug("groupRoomsObservable====>fetchGroupRoomsList$")
        fragment.lifecycleScope.launch {
            delay(200)
            groupViewModel.fetchGroupRoomsList(groupId)
        }
    }

    /**
     * Publishes the room count and a status text built from the rooms to GroupModule. The group id
     * comes from the first room, not from the field. An empty list skips the update, so the
     * previously published status stays in place.
     */
    private fun updateGroupForChatRoomFetchGroupRooms(groupRoomsList: List<GroupRoom>)
    {

        if (groupRoomsList.isNotEmpty()) {
            val groupId = groupRoomsList[0].groupId
            val size = groupRoomsList.size
            val roomPbs = groupRoomsList.map { it.room }.toList()
            val text = RoomStatusText.buildRoomStatus(size, roomPbs)
            GroupModule.service.updateGroupForChatRoomFetchGroupRooms(groupId, size, text)

        }
    }

    /**
     * Returns the live netGroupList itself, not a copy, so the next emission changes what a caller
     * is holding. While that list is empty, it falls back to HomeModule's cached rooms for this
     * group, each mapped through GroupRoom.fromRoom.
     */
    internal fun getGroupRooms(): List<GroupRoom> {
        return when {
            netGroupList.isNotEmpty() -> {
                netGroupList
            }
            else -> {
                HomeModule.service.groupRoomInfo(groupId).map {
                    GroupRoom.fromRoom(it)
                }
            }
        }
    }

    /**
     * Each listener receives its view, 500L, true and this header. The avatar, owner info and
     * settings button each get their own GroupSettingClickListener instance.
     */
    private fun initClick()
    {
        findViewById<FrameLayout>(R.id.viewGroupHeaderJoin).applyRippleBackground(0f)
        val backBtn = findViewById<FrameLayout>(R.id.viewBackBtnGroup)
        backBtn.setOnClickListener(ChatFragmentClickListener(backBtn, 500L, true, this))

        for (view in listOf<View>(
            findViewById<CircleImageView>(R.id.viewOwnerAvatarGroup),
            findViewById<LinearLayout>(R.id.viewOwnerInfoRootGroup),
            findViewById<ImageView>(R.id.viewSettingBtnGroup)
        )) {
            view.setOnClickListener(GroupSettingClickListener(view, 500L, true, this))
        }

        val shareBtn = findViewById<ImageView>(R.id.viewShareBtn)
        shareBtn.setOnClickListener(InviteMemberClickListener(shareBtn, 500L, true, this))

        val joinRequests = findViewById<FrameLayout>(R.id.viewJoinRequests)
        joinRequests.setOnClickListener(GroupJoinRequestClickListener(joinRequests, 500L, true, this))

        val headerJoin = findViewById<FrameLayout>(R.id.viewGroupHeaderJoin)
        headerJoin.setOnClickListener(PermissionClickListener(headerJoin, 500L, true, this))
    }

    private fun initObserver()
    {
        // Joins from a system chat message as a pop-up party click, so joinRoomClick keeps the
        // "popup_" room id when the group has rooms.
        fragment.observe(viewModel.chatJoinRoomEvent) {
            joinRoomClick("groupliverooms_joinvia_groupchatsysmsg", true)
        }

        // The party state is looked up by chatIdInfo.chatId, while groupId elsewhere comes from
        // chatIdInfo.roomId. The 200 ms delay lets setup finish before the join begins.
        if (viewModel.roomIntent.autoJoinPopupParty && isPopUpPartyHappening(viewModel.chatIdInfo.chatId)) {
            isAutoJoinScheduled = true
            try {
                fragment.lifecycleScope.launch {
                    delay(200)
                    joinRoomClick("groupliverooms_joinvia_popuppartypush", true)
                }
            } catch (ignore: Throwable) {
            }
        }

        // These subscriptions end at the fragment's DESTROY event. No group filter is applied
        // here; each event's apply count is passed straight to updateJoinRequestsCount.
        RxBus.instance.toObservable(GroupInfoUpdateEvent::class.java)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                try {
                    onGroupInfoUpdated(it)
                } catch (ignore: Throwable) {
                }
            }

        // Each emitted Group redraws the avatar, name, background and badges.
        fragment.observe(viewModel.groupLiveData) { group ->
            updateRoomOwnerInfoGroup(group)
        }

        fragment.observe(groupViewModel.groupRoomsLiveData) {
            LogUtil.debug("groupRoomsObservable====>${it.size}")

            // Only handles the update when the join-room view is present in this header.
            if (viewModel != null && findViewById<View>(R.id.viewGroupJoinRoom) != null) {
                // setValue is only allowed on the main thread
                val loadingState = viewModel.loadingState
                if (isMainThread()) {
                    loadingState.setValue(true)
                } else {
                    loadingState.postValue(true)
                }

                // The cache must be refilled before updateView, because updateView reads the rooms
                // through getGroupRooms. An empty emission clears the cache, and getGroupRooms
                // then falls back to HomeModule's rooms.
                netGroupList.clear()
                netGroupList.addAll(it)
                updateGroupForChatRoomFetchGroupRooms(it)
                updateView()
            }
        }

        // Only refresh events for this group reach the view model, and events whose group id is
        // blank are dropped.
        RxBus.instance.toObservable(RoomInfoRefreshedEvent::class.java)
            .bindLifecycle(fragment)
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it.room.groupId.isNotBlank() && it.room.groupId == groupId }
            .subscribe {
                try {
                    groupViewModel.onRoomInfoRefresh(it)
                } catch (ignore: Throwable) {
                }
            }
        // Seat removals are filtered to this group the same way as room refreshes; any exception
        // from the view model is swallowed.
        RxBus.instance.toObservable(GroupUserLeftEvent::class.java)
            .bindLifecycle(fragment)
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it.groupId.isNotBlank() && it.groupId == groupId }
            .subscribe {

                try {
                    groupViewModel.removeSeatFromRoom(it)
                } catch (ignore: Throwable) {
                }


            }

        // UserFollowingEvent is not filtered here; onUserFollowingEvent checks the room and group
        // itself.
        RxBus.instance.toObservable(UserFollowingEvent::class.java)
            .bindLifecycle(fragment)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                LogUtil.info(TAG, "UserFollowingEvent()---    come in")

                onUserFollowingEvent(it)
            }
    }

    /**
     * The party counts as happening only when the stored state equals the ordinal of
     * PopupPartyState.START.
     */
    private fun isPopUpPartyHappening(groupId: String): Boolean {
        return GroupModule.service.getPartyStateByGroupId(groupId) == PopupPartyState.START.ordinal
    }

    /**
     * Ignores events whose room has no room id or no group id, or that belong to another group;
     * any other event triggers a new delayed fetch of the room list.
     */
    private fun onUserFollowingEvent(event: UserFollowingEvent)
    {
        val roomPB = event.room
        if (TextUtils.isEmpty(roomPB.roomId)
            || TextUtils.isEmpty(roomPB.groupId)
        ) {
            return
        }
        if (roomPB.groupId != groupId) {
            return
        }
        LogUtil.info(TAG, "onUserFollowingEvent()---    ready to refresh group list")

        fetchGroupRoomsList()
    }

    /**
     * Only the apply count from the event is used.
     */
    private fun onGroupInfoUpdated(event: GroupInfoUpdateEvent)
    {
        updateJoinRequestsCount(event.getApplyCount())
    }

     /**
      * How the target is chosen: the room id defaults to "popup_" plus groupId, for example
      * "popup_g1". If the view model has no rooms, that id is joined directly. Otherwise the first
      * room decides. A non-party click switches to that room's own id; a member already in that
      * room gets RoomMinimizeEvent(false) instead of a rejoin; a member elsewhere joins; a
      * non-member gets the apply dialog. Any exception ends the method silently, which also skips
      * the final log line.
      */
     internal fun joinRoomClick(enterActivity: String, isPopupPartyClick: Boolean = isShowPopupPartyView)
    {
        LogUtil.info(TAG, "joinRoomClick====>isPopupPartyClick=${isPopupPartyClick}----isEmpty=${groupViewModel.getGroupRooms().isEmpty()}")


        try {
            var roomId = "popup_$groupId"
            if (groupViewModel.getGroupRooms().isEmpty()) {
                RoomModule.service.joinRoomWithRejoinCheck(context,
                    fragment.lifecycleScope,
                    0L,
                    roomId,
                    onJoinRoomWithRejoinCanceled = ViewChatRoomGroupHeaderJoinRoomClickClosure1x2(this),
                    onJoinSuccess = { pb ->
                        onJoinRoomSuccess(enterActivity, pb)
                    },
                    onJoinFailed = ViewChatRoomGroupHeaderJoinRoomClickClosure1x1(this)
                )

            } else {
                val room = groupViewModel.getGroupRooms()[0]
                if (!isPopupPartyClick) {
                    roomId = room.roomId
                }
                if (GroupModule.service.meJoined(room.groupId)) {
                    // This compares against the first room's id even when the target is the
                    // "popup_" id.
                    if (RoomModule.service.getCurrentRoomId() == room.roomId) {
                        RxBus.instance.send(RoomMinimizeEvent(false))
                    } else {
                        RoomModule.service.joinRoomWithRejoinCheck(context,
                            fragment.lifecycleScope,
                            0L,
                            roomId,
                            onJoinRoomWithRejoinCanceled = ViewChatRoomGroupHeaderJoinRoomClickClosure1x5(this),
                            onJoinSuccess = { pb -> onJoinRoomSuccess(enterActivity, pb) },
                            onJoinFailed = ViewChatRoomGroupHeaderJoinRoomClickClosure1x4(this)
                        )
                    }
                } else {
                    applyGroupRoom(room.groupId)
                }
            }
            LogUtil.debug("joinRoomClick=roomId===>$roomId")
        }catch (ignore: Throwable){}
    }

    /**
     * Creates a room for this group with a fixed game id of 3 and lock type 3. onCreateRoomSuccess
     * moves the same game id 3 to the front of GameListCache. Each of the four callbacks is a
     * closure object that holds this header.
     */
    internal fun createDefaultRoom()
    {
        val builder = CreateRoomConfig.Builder()
        builder.gameId(3L)
        builder.roomLockType(3)
        builder.groupId(groupId)
        builder.enterSource("InApp")
        builder.enterActivity("StartOwnRoom_InGroup")

        RoomModule.service.createRoomWithRejoinCheck(
            context,
            fragment.lifecycleScope,
            builder.build(),
            shouldRejoinRoom = ViewChatRoomGroupHeaderCreateDefaultRoomClosure2(this),
            actionComplete = ViewChatRoomGroupHeaderCreateDefaultRoomClosure3(this),
            success = ViewChatRoomGroupHeaderCreateDefaultRoomClosure4(this),
            failure = ViewChatRoomGroupHeaderCreateDefaultRoomClosure5(this)
        )
    }

    private fun updateRoomOwnerInfoGroup(groupEntity: Group)
    {
        LogUtil.info(TAG, "updateRoomOwnerInfoGroup()---    come in")


        with(groupEntity) {

            // A null result is tolerated: the background calls below use safe calls and are
            // skipped.
            val chatRoomBg = findOrInflateStub(
                containerView,
                viewStubRoomBg,
                R.id.viewChatBgRoot
            ) as ViewChatRoomBg?

            rootHeader.post {
                chatRoomBg?.setChatRoomHeight(rootHeader.height)
            }
            // A size and quality query is added only to a non-empty URL; for example, "pic"
            // becomes "pic?d=200x200&q=80". An empty value is passed to Glide unchanged, which
            // falls back to the placeholder and error images.
            val urlWithSize = if (!TextUtils.isEmpty(profilePic)) "$profilePic?d=200x200&q=80" else profilePic

            GlideUtils.with(fragment)
                .load(urlWithSize)
                .apply(GlideOptionsFactory.placeholderOptions(R.drawable.default_group_header)
                    .error(R.drawable.default_group_header))
                .into(findViewById<CircleImageView>(R.id.viewOwnerAvatarGroup))

            findViewById<TextView>(R.id.viewOwnerNameGroup).text = name

            var num = memberCount

            // userLiveDataGuest holds whether the group has a background, and null counts as
            // false. It is written only when the value changes, and from a background thread it
            // goes through postValue.
            val hasBg = viewModel.userLiveDataGuest.value ?: false

            val bg = background
            val hasBgCurrent = !bg.isBlank()

            chatRoomBg?.updateChatRoomBg(hasBgCurrent, bg)
            if (hasBg != hasBgCurrent) {
                val bgLiveData = viewModel.userLiveDataGuest
                if (isMainThread()) {
                    bgLiveData.setValue(hasBgCurrent)
                } else {
                    bgLiveData.postValue(hasBgCurrent)
                }
            }
            onGroupUpdated(groupEntity)

            // The extra badge mark reflects whether pop-up parties are enabled and not muted for
            // this group.
            findViewById<BadgeView>(R.id.viewChatHeaderBadge).setData(
                containExtra = GroupModule.service.isGroupPopupPartyEnabledButNotMute(groupId)
            )
        }
    }

    /**
     * The join-request container is visible only to the group owner or an admin;
     * updateJoinRequestsCount then shows or hides the count text inside it.
     */
    private fun onGroupUpdated(groupEntity: Group)
    {
        findViewById<FrameLayout>(R.id.viewJoinRequestsCount).setVisible(
            GroupModule.service.isGroupOwner(groupEntity.groupId, AccountManager.currentUserAccount.uid)
                    || GroupModule.service.isGroupAdmin(groupEntity.groupId, AccountManager.currentUserAccount.uid)
        )

        updateJoinRequestsCount(groupEntity.applyCount)
    }

    /**
     * Only the visibility changes, never the text: a count of 3 shows the label, and 0 or a
     * negative count hides it.
     */
    private fun updateJoinRequestsCount(applyCount: Int) {
        if (applyCount > 0) {
            findViewById<TextView>(R.id.textJoinRequestsCount).setVisible(true)
        } else {
            findViewById<TextView>(R.id.textJoinRequestsCount).setVisible(false)
        }
    }

    /**
     * Rejoin-cancel and join-failure callbacks only log.
     */
    internal fun onJoinRoomWithRejoinCanceled() {
        LogUtil.info(TAG, "onJoinRoomWithRejoinCanceled() called")
    }

    private fun onJoinRoomSuccess(enterActivity: String, pb: LobbyProto.RoomPB)
    {
        LogUtil.info(TAG, "onJoinSuccess() called")
        RoomAmp.reportEnterRoom(
            "InApp",
            enterActivity,
            RoomAmpInfo.fromRoom(pb)
        )
    }

    internal fun onJoinRoomFailed(error: Errors.NetworkError) {
        LogUtil.info(TAG, "onJoinFailed() called")
    }

    /**
     * The loading dialog is shown when room creation goes ahead, and dismissed on success or
     * failure.
     */
    internal fun onWhenNotInAnyRoom() {
        loadingDialog.show()
    }

    internal fun onCreateRoomWithRejoinConfirmed() {
        loadingDialog.show()
    }

    /**
     * Dismisses the dialog, moves game 3 to the front of the cache, reports the room entry for
     * analytics and opens the room UI.
     */
    internal fun onCreateRoomSuccess(pb: LobbyProto.RoomPB) {
        loadingDialog.dismiss()
        GameListCache.moveGameToFront(3)
        RoomAmp.reportEnterRoom(
            "InApp",
            "StartOwnRoom_InGroup",
            RoomAmpInfo.fromRoom(pb)
        )
        RoomUIModule.service.launchRoom(context, pb)
    }

    internal fun onCreateRoomFailed(ce: Throwable) {
        loadingDialog.dismiss()
    }

    /**
     * Must be called once before any other member is used. Observers are registered before the
     * first fetch so that its result is caught. The badge is seeded from GroupModule's stored
     * apply count, and updateView draws an initial state from cached data before the network list
     * arrives.
     */
    fun initView(cvm: ChatRoomViewModel, cf: ChatRoomFragment, chatRoomRoot: View, viewStubRoomBg: ViewStub, rootHeader: View,) {
        viewModel = cvm

        fragment = cf
        this.containerView = chatRoomRoot
        this.viewStubRoomBg = viewStubRoomBg
        this.rootHeader = rootHeader
        loadingDialog = LobbyProgressDialog(fragment.context)

        // The ViewModel is scoped to the fragment, so other users of the same fragment share this
        // instance.
        groupViewModel = ViewModelProvider(fragment).get(GroupViewModel::class.java)

        // The group id is taken from the chat's roomId field.
        groupId = viewModel.chatIdInfo.roomId

        initClick()
        initObserver()
        fetchGroupRoomsList()
        updateJoinRequestsCount(GroupModule.service.getGroupById(groupId).applyCount)
        updateView()

        // The same auto-join path is also scheduled in initObserver under the same condition, so
        // this one runs only when that one was not scheduled. The delay lets the first layout and
        // room fetch start before joining.
        if (!isAutoJoinScheduled && viewModel.roomIntent.autoJoinPopupParty && isPopUpPartyHappening(viewModel.chatIdInfo.chatId)) {
            isAutoJoinScheduled = true
            try {
                fragment.lifecycleScope.launch {
                    delay(200)
                    joinRoomClick("groupliverooms_joinvia_popuppartypush", true)
                }
            } catch (ignore: Throwable) {}
        }
    }


    /**
     * Requires getGroupRooms to be non-empty, because index 0 is read unconditionally. It picks
     * the last pop-up party room, or index 0 if there is none; for example, [normal, party with 4
     * seats, normal] gives roomIndex 1 and membersCount 4.
     */
    private fun updateHasRoomView() {

        var roomIndex = 0
        getGroupRooms().forEachIndexed { index, groupRoom ->
            if (groupRoom.isPopUpPartyRoom()) {
                membersCount = groupRoom.seatCount
                roomIndex = index
            }
        }

        // The room info strip is shown first and then hidden again below if the chosen room has no
        // seats.
        findViewById<LinearLayoutCompat>(R.id.viewGroupHeaderRoomInfo).setVisible(true)
        findViewById<TextView>(R.id.textGroupHeaderPartyTime).setVisible(false)
        findViewById<TextView>(R.id.textGroupHeaderOnline).setVisible(false)
        val room = getGroupRooms()[roomIndex]
        val peopleCount = room.seatCount
        // The Join and In Room labels are mutually exclusive, depending on whether the current
        // room is this one.
        val isInRoom = RoomModule.service.getCurrentRoomId() == room.roomId
        findViewById<TextView>(R.id.textGroupHeaderJoin).setVisible(!isInRoom)
        findViewById<TextView>(R.id.textGroupHeaderInRoom).setVisible(isInRoom)
        if (peopleCount == 0) {
            findViewById<LinearLayoutCompat>(R.id.viewGroupHeaderRoomInfo).setVisible(false)
        } else {
            findViewById<LinearLayoutCompat>(R.id.viewGroupHeaderRoomInfo).setVisible(true)
        }
        findViewById<TextView>(R.id.textGroupHeaderPeopleCount).text = peopleCount.toString()
        // The content text comes from the first match: a SoundCloud track title, a YouTube title
        // parsed from JSON, the screen-share string, or the talking string. Parse failures fall
        // back to the talking string, and a null YouTube title leaves the text empty.
        if (room.isSoundCloudAvailable()) {
            try {
                findViewById<MarqueeTextView>(R.id.textGroupHeaderRoomContent).text = room.mediaItem.track.trackPBToTrackEntity().title
            } catch (ignore: Throwable) {
                findViewById<MarqueeTextView>(R.id.textGroupHeaderRoomContent).text = resources.getString(R.string.group_nav_bar_talking)
            }
        } else if (room.isYouTubeAvailable()) {
            try {
                val video = room.mediaItem.video

                val videosPB = JsonUtils.fromJson(video.dataJson, YouTubeVideo::class.java)

                findViewById<MarqueeTextView>(R.id.textGroupHeaderRoomContent).text = videosPB?.title ?: ""
            } catch (ignore: Throwable) {
                findViewById<MarqueeTextView>(R.id.textGroupHeaderRoomContent).text = resources.getString(R.string.group_nav_bar_talking)
            }
        } else if (room.isLiveStreamRoom()) {
            findViewById<MarqueeTextView>(R.id.textGroupHeaderRoomContent).text = context.resources.getString(R.string.common_ongoing_activity_screenshare)
        } else {
            findViewById<MarqueeTextView>(R.id.textGroupHeaderRoomContent).text = resources.getString(R.string.group_nav_bar_talking)
        }
    }

    /**
     * With no rooms, the online line is shown only when more than one member is online (1 hides
     * it, 2 shows it), and the Join label stays visible.
     */
    private fun updateGroupRoomView() {
        if (getGroupRooms().size == 0) {
            findViewById<LinearLayoutCompat>(R.id.viewGroupHeaderRoomInfo).setVisible(false)
            findViewById<TextView>(R.id.textGroupHeaderPartyTime).setVisible(false)
            val onlineCount = GroupModule.service.getGroupById(groupId).memberOnlineCount
            val isHasOnline = onlineCount > 1
            findViewById<TextView>(R.id.textGroupHeaderOnline).setVisible(isHasOnline)
            findViewById<TextView>(R.id.textGroupHeaderOnline).text = resources.getStringWithArgs(
                R.string.group_online,
                onlineCount.toString()
            )
            findViewById<TextView>(R.id.textGroupHeaderJoin).setVisible(true)
            findViewById<TextView>(R.id.textGroupHeaderInRoom).setVisible(false)
        } else {
            updateHasRoomView()
        }
    }

    /**
     * Inside a remote client room, "joined" means that room's group id contains this groupId as a
     * substring. Otherwise any active room counts. Being joined with rooms present shows the room
     * strip without the countdown; every other case shows the countdown and the Join label.
     */
    private fun updatePartyRoomView()
    {
        val groupRoomIsJoin =
            if (RoomModule.service.isInRemoteClientRoom()) {
                RoomModule.service.getRemoteClientRoom()?.groupId?.contains(groupId) == true
            } else {
                RoomModule.service.isInActiveRoom()
            }
        if (groupRoomIsJoin && getGroupRooms().isNotEmpty()) {
            updateHasRoomView()
            findViewById<TextView>(R.id.textGroupHeaderPartyTime).setVisible(false)
        } else {
            findViewById<LinearLayoutCompat>(R.id.viewGroupHeaderRoomInfo).setVisible(false)
            findViewById<TextView>(R.id.textGroupHeaderPartyTime).setVisible(true)
            findViewById<TextView>(R.id.textGroupHeaderInRoom).setVisible(false)
            findViewById<TextView>(R.id.textGroupHeaderOnline).setVisible(false)
            findViewById<TextView>(R.id.textGroupHeaderJoin).setVisible(true)
        }
    }

    /**
     * The party layout is used only when the party state is START and the countdown is above 0. A
     * START state with a countdown of 0 falls back to the room layout.
     */
    fun updateView() {
        isShowPopupPartyView = false
        membersCount = 0
        isShowPopupPartyView = isPopUpPartyHappening(groupId)
        val partyCountDownTimeIntervalByGroupId =
            GroupModule.service.getPartyCountDownTimeIntervalByGroupId(groupId)
        LogUtil.debug("updateGroupRoomInfo===>${isShowPopupPartyView && partyCountDownTimeIntervalByGroupId > 0L}")
        if (isShowPopupPartyView && partyCountDownTimeIntervalByGroupId > 0L) {
            updatePartyRoomView()
        } else {
            updateGroupRoomView()
        }
    }

    /**
     * Uses the flag from the last updateView call without re-checking the party state. The
     * remaining seconds are split into minutes and seconds; for example, 125 becomes minute 2 and
     * second 5, shown as "02 : 05" after the party label.
     */
    fun onHeartBeatEvent() {
        if (isShowPopupPartyView) {
            val partyCountDownTimeIntervalByGroupId =
                GroupModule.service.getPartyCountDownTimeIntervalByGroupId(groupId)
            val minute = partyCountDownTimeIntervalByGroupId / 60
            val second = partyCountDownTimeIntervalByGroupId % 60
            findViewById<TextView>(R.id.textGroupHeaderPartyTime).text = "${
                resources.getStringWithArgs(
                    R.string.group_nav_bar_party_happing
                )
            } ${String.format("%02d : %02d", minute, second)}"
        }
    }
}
