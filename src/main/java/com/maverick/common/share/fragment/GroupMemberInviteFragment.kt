/*
 * Shows the screen for inviting people to a group: a row of invite methods, a paged list of
 * candidates, a search view and a done button that sends the invites. GroupInviteViewModel is
 * fragment-scoped and publishes results through several LiveData, which the fragment observes to
 * share, request permissions and refresh the adapter. refreshData asks that model for a page and,
 * if no group users are cached in GroupSettingViewModel, loads the first ten members. The done
 * button reads the checked users, calls invite, and onInviteFinished then closes the screen and
 * may open the group chat. A contacts permission result goes back into the model's
 * loadingLiveData, which the fragment observes.
 */
package com.maverick.common.share.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.format.ChatUtil
import app.lobby.event.InviteWithMethodsEvent
import app.roomitem.InviteInAppContactConnect
import app.roomitem.InviteContactConnectClickedEvent
import app.roomitem.InviteInAppUserMethods
import app.roomitem.LoadingItem
import app.roomitem.LobbyItem
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.entity.GroupUser
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.kotlin_ext.hideKeyboard
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.observeOnce
import com.maverick.base.kotlin_ext.popTip
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.throttleClick
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.modules.room.isRobotUser
import com.maverick.base.mqtt.log
import com.maverick.base.util.ChatMessageState
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.share.ShareUtil
import com.maverick.base.widget.BaseTitleView
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.call.widget.CallShareInfoFactory
import com.maverick.common.group.viewmodel.GroupSettingViewModel
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.common.share.adapter.GroupInviteAdapter
import com.maverick.common.share.adapter.SelectedState
import com.maverick.common.share.viewmodel.GroupInviteViewModel
import com.maverick.common.widget.group.SearchChatUsersView
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.launch

class GroupMemberInviteFragment : BaseSwipeBackFragment() {

    /**
     * These are assigned in onCreate, so onFirstViewCreated2 can use them only because it runs
     * after onCreate in the fragment lifecycle.
     */
    lateinit var groupInviteViewModel: GroupInviteViewModel
    lateinit var groupViewModel: GroupViewModel
    lateinit var groupSettingViewModel: GroupSettingViewModel
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var groupMemberInviteAdapter: GroupInviteAdapter
    lateinit var progressDialog: LobbyProgressDialog

    var chatMessageState: ChatMessageState? = null
    /**
     * It toggles the done button as the keyboard observer reports changes; keyboardHeight is
     * ignored. runCatching absorbs the exception view!! throws once the fragment has no view, so a
     * late callback does nothing.
     */
    val doneButtonListener = object : ChatMessageState.KeyboardVisibilityListener {
        override fun showDoneButton() {
            runCatching {
                view!!.findViewById<View>(R.id.groupMemberInviteDone).setVisible(true)
            }
        }

        override fun hideDoneButton(keyboardHeight: Int) {
            runCatching {
                view!!.findViewById<View>(R.id.groupMemberInviteDone).setVisible(false)
            }
        }
    }

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        // This dialog is handed to invite, which uses it while the invitations are sent.
        progressDialog = LobbyProgressDialog(context)
        requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle).setNavVisible(true, getString(R.string.groups_invite_members))
        requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle).setOnBackClick(GroupMemberInviteFragmentSetViewClosure(this))
        // The adapter must exist before updateDoneButton, which reads its inviteStates map.
        groupMemberInviteAdapter = GroupInviteAdapter(groupInviteViewModel, getGroupId())
        groupInviteViewModel.source = getVenue()
        linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            setHasFixedSize(true)
            adapter = groupMemberInviteAdapter
            layoutManager = linearLayoutManager
            itemAnimator = null
        }
        // The list starts with the invite-methods row and a loading placeholder until the first
        // page of candidates arrives.
        val list = arrayListOf<LobbyItem>()
        list.add(InviteInAppUserMethods())
        list.add(LoadingItem())
        groupMemberInviteAdapter.addItems(list)

        requireView().findViewById<SearchChatUsersView>(R.id.viewInviteGroupSearchUser).onSearchClick = GroupMemberInviteFragmentSetViewClosure3(this)

        requireView().findViewById<SearchChatUsersView>(R.id.viewInviteGroupSearchUser).afterTextChange = GroupMemberInviteFragmentSetViewClosure4(this)

        requireView().findViewById<SearchChatUsersView>(R.id.viewInviteGroupSearchUser).onUserUnSelect = GroupMemberInviteFragmentSetViewClosure5(this)

        // At start no entry is a SelectedState, so this paints the button in its grey,
        // disabled-looking colors.
        updateDoneButton()

        // Result events go to the share handlers, toast events to the contacts permission request,
        // and loading values (set in onRequestPermissionsResult) to the grant handler.
        observe(groupInviteViewModel.resultLiveData, ::onInviteMethodClick)
        observe(groupInviteViewModel.toastLiveData, ::onInviteContactsConnectClick)
        observe(groupInviteViewModel.loadingLiveData, ::onContactsPermissionGrantResult)
        observe(groupInviteViewModel.emptyLiveData, GroupMemberInviteFragmentBindsClosure4(this))
        observe(groupInviteViewModel.pageLiveData, GroupMemberInviteFragmentBindsClosure5(this))
        observe(groupInviteViewModel.popupLiveData, GroupMemberInviteFragmentBindsClosure6(this))
        observe(groupInviteViewModel.itemsLiveData, GroupMemberInviteFragmentBindsClosure7(this))
        // defaultFlag is 0, so the first call fetches from offset 0 as a refresh.
        refreshData(defaultFlag, true)
        // The listener is registered here and removed in onDestroy before the state is released.
        chatMessageState = ChatMessageState(requireView().findViewById<View>(R.id.groupMemberInviteDone))
        chatMessageState!!.keyboardObserver.addListener(doneButtonListener)

        requireView().findViewById<SmartRefreshLayout>(R.id.memberInviteRefreshLayout).setOnLoadMoreListener {
            // The offset is the number of friend items already held, so with 20 loaded the next
            // request starts at 20.
            refreshData( groupInviteViewModel.friendItems.size, false)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Every scroll callback hides the search view's keyboard so it does not cover the
                // list.
                requireView().findViewById<SearchChatUsersView>(R.id.viewInviteGroupSearchUser).hideKeyboard()
            }
        })
        requireView().findViewById<View>(R.id.groupMemberInviteDone).throttleClick {
            val checkedData = groupInviteViewModel.getCheckedUser()
            // A selection of exactly one robot user shows a failure tip instead of inviting.
            if (checkedData.size == 1 && checkedData.all { it.userPB.isRobotUser() }) {
                popTip(requireContext().getString(R.string.popup_text_invite_fail), false, duration = 1_000)
            } else {
                groupInviteViewModel.invite(requireActivity(), progressDialog) { onInviteFinished(this) }
            }
        }
    }

    // Method types: 1 = SMS, 2 = copy link, 3 = contacts (Snapchat share), 7 = WhatsApp
    private fun onInviteMethodClick(event: InviteWithMethodsEvent) {
        // Any methodType other than 1, 2, 3 or 7 falls through and does nothing.
        when(event.methodType){
            1 -> {
                ShareThirdModule.service.inviteFriendInGroupWithSms(
                    requireActivity(),
                    GroupModule.service.getGroupById(getGroupId()),
                    getVenue()
                )
            }
            2 -> {
                ShareThirdModule.service.inviteFriendInGroupWithCopyLink(requireActivity(), GroupModule.service.getGroupById(getGroupId()), getVenue())
            }
            3 -> {
                val shareInfo = CallShareInfoFactory.createShareInfo(405).apply {
                    group = GroupModule.service.getGroupById(getGroupId())
                    amplitudeVenue = getVenue()
                    // At most the first ten cached members' photos are used; refreshData fills
                    // this cache with up to ten members when it is empty.
                    shareInfoUsersHead = groupSettingViewModel.getAllGroupUsers(getGroupId()).take(10).map { it.userPB.profilePhoto }
                }
                ShareThirdModule.service.inviteFriendInGroupWithSnapChat(context, shareInfo)
            }
            7 -> {
                val shareInfo = CallShareInfoFactory.createShareInfo(808).apply {
                    group = GroupModule.service.getGroupById(getGroupId())
                    amplitudeVenue = getVenue()
                }
                ShareThirdModule.service.inviteToGroupWithWhatsApp(context, shareInfo)
            }
        }
    }

    private fun onInviteContactsConnectClick(event: InviteContactConnectClickedEvent) {
        // 3200: contacts permission request code, handled in onRequestPermissionsResult
        requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), 3200)
    }

    private fun onContactsPermissionGrantResult(granted: Boolean) {
        // A denied permission leaves the list unchanged.
        if (granted){
            // lastOrNull yields null if no InviteInAppContactConnect is in the list, so a grant result
            // with no such item removes nothing. Only the last such item is removed.
            val ll = groupMemberInviteAdapter.items.lastOrNull { item->
                item is InviteInAppContactConnect
            }
            if (ll != null) groupMemberInviteAdapter.items.remove(ll)
            groupMemberInviteAdapter.notifyDataSetChanged()
            // The coroutine runs in the fragment's lifecycleScope, so it is cancelled when the
            // fragment is destroyed.
            lifecycleScope.launch(block = GroupMemberInviteFragmentOnContactsPermissionGrantResultClosure(this))
        }
    }

    /**
     * With no arguments or no id key this returns an empty string, which is then used as the group
     * id.
     */
    fun getGroupId() = arguments?.getString("arg_group_id") ?: ""

    /**
     * getString with a default returns "" when the key is absent, so "grouproom" is used only when
     * the fragment has no arguments bundle.
     */
    fun getVenue() = arguments?.getString("arg_group_member_invite_venue", "") ?: "grouproom"

    /**
     * Each call requests one page of candidates at the given offset; isRefresh marks the first
     * page.
     */
    fun refreshData(offset: Int, isRefresh: Boolean) {
        log(offset, "refreshData:  offset = ", TAG)
        groupInviteViewModel.getGroupInviteUserList(getGroupId(), isRefresh, offset)
        // The member fetch runs only while the cache is empty, and observeOnce takes just the
        // first emitted list.
        if (groupSettingViewModel.getAllGroupUsers(getGroupId()).isEmpty()) {
            observeOnce(groupViewModel.getGroupMemberList(getGroupId(), offset = 0, limit = 10)) {
                groupSettingViewModel.updateGroupUser(getGroupId(), it, true)
            }
        }
    }

    fun updateDoneButton(){
        // Only whether any entry is a SelectedState matters here, not the count.
        val countFromMap = groupMemberInviteAdapter.inviteStates.filterValues {
            it is SelectedState
        }
        if (countFromMap.isEmpty()){
            requireView().findViewById<TextView>(R.id.groupMemberInviteDone).apply {
                setBackgroundColor(resources.getColor(R.color.gray_666666))
                setTextColor(resources.getColor(R.color.colorWhite70))
            }
        }else{
            requireView().findViewById<TextView>(R.id.groupMemberInviteDone).apply {
                setBackgroundColor(resources.getColor(R.color.colorWhite))
                setTextColor(resources.getColor(R.color.colorBlack))
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_group_member_invite

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The invite model is scoped to this fragment, while the group model is scoped to the
        // activity and shared with other screens there.
        groupInviteViewModel = ViewModelProvider(this).get(GroupInviteViewModel::class.java)
        groupViewModel = ViewModelProvider(requireActivity()).get(GroupViewModel::class.java)
        groupSettingViewModel = GroupSettingViewModel.create(activity as AppCompatActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        chatMessageState?.keyboardObserver?.removeListener(doneButtonListener)
        chatMessageState?.release()
    }

    override fun onDestroyView() {
        ShareUtil
        super.onDestroyView()
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 3200) {
            val isLoading = groupInviteViewModel.loadingLiveData
            // An empty grantResults array, as when the request is interrupted, counts as not
            // granted.
            val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            // LiveData allows setValue only on the main thread, so other threads must use
            // postValue.
            if (isMainThread()) {
                isLoading.value = granted
            } else {
                isLoading.postValue(granted)
            }
        }
    }

    companion object {
        const val defaultFlag = 0
        const val TAG = "GroupMemberInviteFragment"

        // Closes this screen and, unless disabled by the arguments, opens the group chat
        @JvmStatic
        fun onInviteFinished(fragment: GroupMemberInviteFragment) {
            fragment.navigateUp()
            // getBoolean returns false for a missing key, so the chat opens only when the flag is
            // true or when there are no arguments at all.
            if (fragment.arguments?.getBoolean("arg_group_member_invite_finish_open_chat") ?: true) {
                // The chat id combines the GROUP_CHAT ordinal with this group's id.
                val chatEntity = ChatEntity(ChatUtil.buildChatId(ChatType.GROUP_CHAT.ordinal, fragment.getGroupId()))
                ChatModule.service.launchChatRoom(chatEntity)
            }
        }
    }
}
