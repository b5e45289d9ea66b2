/*
 * Carries out the chat-thread list's row actions by calling the view model, the fragment's views
 * and adapter, and the module services. All three lateinit fields must be assigned before any
 * callback runs. Only onIgnore and onFollowMayKnowLobbyUser use the viewModel field.
 * onAddNewPartyGroup, onLoadMayKnowFriends and onDeleteChat instead read
 * fragment.chatThreadViewModel, which may be null. onRefresh starts an animation that
 * FinishRefreshRunnable ends 400 ms later.
 */
package com.maverick.chatthread.delegate

import androidx.core.content.ContextCompat
import app.chat.format.ChatUtil
import app.chat.isSpecialUserType
import app.friends.ChatThreadGroupIMItem
import app.friends.ChatThreadUserIMItem
import app.friends.ConnectFacebookItem
import app.friends.ContactFriendItem
import app.friends.IgnoreItem
import app.friends.LobbyFriendItem
import app.friends.toIgnoreType
import app.room.mode.RoomModeUtils
import community.banner.HomeNavigator
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.event.IgnoreEvent
import com.maverick.base.kotlin_ext.getString
import com.maverick.base.kotlin_ext.mainHandler
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.manager.chat.ChatThread
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.CommonModule
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.HomeModule
import com.maverick.base.modules.LoginModule
import com.maverick.base.modules.ProfileModule
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AccountManager
import com.maverick.base.util.StringUtils
import com.maverick.base.util.chat.ChatType
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.call.widget.CallShareInfoFactory
import com.maverick.chatthread.fragment.ChatThreadListFragment
import com.maverick.chatthread.fragment.PinChatDialogFragment
import com.maverick.chatthread.viewmodel.ChatThreadViewModel
import com.maverick.common.explore.data.LobbyFriendBean
import com.maverick.common.explore.data.SuggestFriendsActions
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import toast.ToastUtils

class ChatThreadListDelegate : ChatThreadListActions {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, unlike the
     * nullable fragment.chatThreadViewModel used elsewhere.
     */
    lateinit var viewModel: ChatThreadViewModel
    /**
     * Supplies the context, views, adapter and observe target for the callbacks; it must be set
     * before the first one.
     */
    lateinit var fragment: ChatThreadListFragment
    /**
     * Runs one of the two connect flows chosen in onConnectFriend.
     */
    lateinit var connectFriendAction: SuggestFriendsActions

    /**
     * A LobbyFriendItem is first passed to viewModel.disLikeUser, and the IgnoreEvent is posted
     * only when that result is observed. Every other item posts it immediately. Both paths send
     * the same event type and source tag, so subscribers differ only in timing.
     */
    override fun onIgnore(item: IgnoreItem) {
        if (item is LobbyFriendItem) {
            fragment.observe(viewModel.disLikeUser(item.uid)) {
                RxBus.getInstance().post(IgnoreEvent(item.toIgnoreType(), "ignore_may_know_on_chat_tab_click"))
            }
        } else {
            RxBus.getInstance().post(IgnoreEvent(item.toIgnoreType(), "ignore_may_know_on_chat_tab_click"))
        }
    }

    // connect按钮
    override fun onConnectFriend(item: IgnoreItem) {
        // A ConnectFacebookItem starts Facebook login; every other item type falls through to the
        // contacts-permission request.
        if (item is ConnectFacebookItem) {
            connectFriendAction.loginWithFacebook()
        } else {
            connectFriendAction.requestContactPermission()
        }
    }

    // skip按钮
    override fun onSkipConnect(item: IgnoreItem) {
        // The contacts row is sent here by its row click; it starts the same connect flow.
        onConnectFriend(item)
    }

    /**
     * Only shows the dialog built from the row item; this method does not touch the list or the
     * thread itself.
     */
    override fun onPinChat(isPinned: Boolean, chatItem: IgnoreItem, position: Int) {
        PinChatDialogFragment.create(chatItem).show(fragment.childFragmentManager, PinChatDialogFragment.TAG)
    }

    override fun onAddNewPartyGroup(item: IgnoreItem, position: Int) {
        // With no view model nothing happens, not even the waiting view.
        val vm = fragment.chatThreadViewModel
        vm?.let {
            // Shown before the request; it is hidden in the observer whether or not a group came
            // back.
            fragment.setWaitingViewVisible(true)

            fragment.observe(vm.createPopUpPartyGroup("chatlist")) {
                fragment.setWaitingViewVisible(false)

                // A result equal to the default GroupPB is treated as no group created, so only
                // the waiting view is hidden. Otherwise the new group's chat room opens first,
                // then the invite screen for the same group id.
                if (it != LobbyProto.GroupPB.getDefaultInstance()) {
                    val chatId = ChatUtil.buildChatIdByType(ChatType.GROUP_CHAT, it.groupId)
                    val chatEntity = ChatEntity(chatId)
                    ChatModule.service.launchChatRoom(chatEntity)
                    CommonModule.service.launchInviteUserToGroup(it.groupId, "chatlist")
                }

            }

        }
    }

    /**
     * Both branches open the chat by its existing chat id. For a group, the entity also carries
     * the group looked up by the room id parsed from that chat id.
     */
    override fun onEnterChat(isGroup: Boolean, chatThread: ChatThread, position: Int) {
        fragment.run {
            if (isGroup) {
                val chatEntity = ChatEntity(chatThread.chatId).apply {
                    val groupId = ChatUtil.parseChatId(chatThread.chatId);
                    group = GroupModule.service.getGroupById(groupId.roomId)
                }
                ChatModule.service.launchChatRoom(chatEntity)

            } else {
                val targetId = ChatUtil.parseChatId(chatThread.chatId).roomId
                val user = AppUserManager.getUserById(targetId, false)
                val chatEntity = ChatEntity(chatThread.chatId)
                ChatModule.service.launchChatRoom(chatEntity)
            }
        }
    }

    override fun onVerifyPhone(item: IgnoreItem) {
        // fragment.context is null once the fragment is detached from its host.
        LoginModule.service.launchLoginVerifyPhone(fragment.context, 0)
    }

    /**
     * Starts the refresh animation on chatListSRL with no delay, a 400 ms duration and
     * animationOnly set. The delayed runnable then finishes it, so no data is reloaded here.
     */
    override fun onRefresh() {
        val view = fragment.view
        val slv = view?.findViewById<SmartRefreshLayout>(R.id.chatListSRL)
        // The !! throws if the fragment has no view or the layout lacks chatListSRL.
        slv!!.autoRefresh(0, 400, 1f, true)
        // The runnable looks the layout up again when it runs, so a view destroyed within the 400
        // ms is tolerated.
        mainHandler.postDelayed(FinishRefreshRunnable(fragment), 400)
    }

    override fun onInviteContact(item: ContactFriendItem) {
        // Passes the result of getFirstSpaceSplitStr on the contact name, plus the phone number
        // and a source tag. The activity comes from HomeNavigator, not from the fragment.
        ShareThirdModule.service.inviteContactsFriendToApp(HomeNavigator.activity,
                StringUtils.getFirstSpaceSplitStr(item.contactName), item.phoneNumber, "chat_peopleyoumayknow")
    }

    // 更多好友的某些人
    override fun onLoadMayKnowFriends() {
        // With no view model, neither the dirty flag nor followAll runs.
        val vm = fragment.chatThreadViewModel
        vm?.let {
            vm.isDirty = true;
        }

        // Entries of the may-know list that are not LobbyFriendBean are dropped by
        // filterIsInstance before their userPb values are followed.
        val friendsList = HomeModule.service.getMayKnowLobbyFriend()
                .filterIsInstance<LobbyFriendBean>()
                .map { it.userPb }
        (fragment.chatThreadViewModel)?.followAll(friendsList)
    }

    override fun onFollowMayKnowLobbyUser(item: LobbyFriendItem) {
        // The toast shows only when the returned relationship, read as an Int, counts as audience
        // or speaker in RoomModeUtils; halfReject does nothing.
        viewModel.followUser(fragment.context, item.userPB, fromToast = false, fromLobbyMayKnow = true, success = {
            if (RoomModeUtils.isAudienceOrSpeaker(it.relationship.toInt())) {
                ToastUtils.show(fragment.context, fragment.context.getString(R.string.followed_toast))
            }
        }, halfReject = {

        })

    }

    override fun onDeleteChat(isPinned: Boolean, chatItem: IgnoreItem, position: Int) {
        var tittle: String? = null
        var confirm: String? = null
        var textColorRes: Int = 0

        // getOrNull returns null for an out-of-range position instead of throwing. A null item
        // then gets the non-group texts, and the confirm handler removes nothing.
        val tempItem = fragment.chatThreadListAdapter.items.getOrNull(position)//避免删除item时错误
        // Group rows ask the owner to delete, showing the member count, and ask others to leave.
        // All other rows get a generic delete title. The two cases use different confirm colours.
        if (tempItem is ChatThreadGroupIMItem) {//如果是群聊
            val grooupId = ChatUtil.parseChatId(tempItem.chatThread.chatId).roomId
            // Never null: a group missing from the local cache comes back as an empty group.
            val group = GroupModule.service.getGroupById(grooupId)
            val groupCount = group.memberCount.toString()
            // Ownership is checked for the current account's uid in the group parsed from the
            // row's chat id.
            val isGroupOwner = GroupModule.service.isGroupOwner(grooupId, AccountManager.getCurrentUser().uid)
            tittle = if (isGroupOwner) {
                fragment.context.getString(R.string.chat_common_delete_ownwer_title, groupCount).toString()
            } else {
                fragment.context!!.getString(R.string.chat_leave_confirm_title)
            }
            confirm = fragment.context!!.getString(R.string.common_confirm)
            textColorRes = ContextCompat.getColor(fragment.context!!, R.color.dialog_color_62FD75)
        } else {
            tittle = fragment.context!!.getString(R.string.chat_common_delete_title)
            confirm = fragment.context!!.getString(R.string.common_Delete)
            textColorRes = ContextCompat.getColor(fragment.context!!, R.color.dialog_color_ff2e00)
        }

        // The left (cancel) text is white; the right button uses the colour chosen above.
        CommonHintDialog(fragment.context!!)
                .showDialog(
                        title = tittle,
                        cancel = fragment.context!!.getString(R.string.common_cancel),
                        confirm = confirm,
                        colorLeft = fragment.context!!.resources.getColor(R.color.colorWhite),
                        colorRight = textColorRes
                ).setOnPositiveClick {
                    // Removes the captured item by its current index when confirmed, so changes to
                    // the list while the dialog was open do not remove another row.
                    val index = if (tempItem != null) fragment.chatThreadListAdapter.items.indexOf(tempItem) else -1
                    if (index >= 0) {
                        fragment.chatThreadListAdapter.items.removeAt(index)
                        fragment.chatThreadListAdapter.notifyItemRemoved(index)
                    }

                    // Runs after the row has left the adapter. Both chat types remove their thread
                    // through the view model with the same 500 ms argument. Any other item type
                    // only loses its row.
                    if (tempItem is ChatThreadUserIMItem) {//单聊
                        fragment.chatThreadViewModel?.removeThread(tempItem.chatThread, 500L)
                    } else if (tempItem is ChatThreadGroupIMItem) {//群聊
                        fragment.chatThreadViewModel?.removeThread(tempItem.chatThread, 500L)
                    }
                }
    }

    /**
     * Has no effect for contact rows.
     */
    override fun onIgnoreContact(item: ContactFriendItem) {
    }

    override fun onOpenSchoolSettings(item: IgnoreItem) {
        // Opens school settings with the fragment's context; the row item is not read.
        ProfileModule.service.toSettingSchool(fragment.context)
    }

    override fun onShareSnapChat(item: IgnoreItem) {
        // Shares only while the fragment is attached to an activity, using share info from
        // CallShareInfoFactory and the homepage source tag.
        fragment.activity?.let { act ->
            ShareThirdModule.service.homeSnapChatShare(act, CallShareInfoFactory.createShareInfo(401), "homepage")
        }
    }
}
