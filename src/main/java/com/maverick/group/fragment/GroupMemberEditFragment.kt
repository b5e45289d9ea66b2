/*
 * Lets the user select non-manager members of one group from a searchable list and remove them.
 * Member data is cached in groupSettingViewModel: getGroupMemberList fetches pages and merges them
 * there, updateMemberList rebuilds allMembers from that cache, and SearchHandler narrows
 * allMembers into filteredMembers for the adapter. The current selection also lives in
 * groupSettingViewModel.userWrappers, and the kick button is recomputed from it whenever
 * selectedGroupLiveData emits. onCreate must run before view setup, because the adapter and both
 * view models it creates are used there.
 */
package com.maverick.group.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.entity.GroupUser
import com.maverick.base.entity.GroupUserWrapper
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.navigateBack
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.observeResult
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.UserManager
import com.maverick.base.widget.BaseTitleView
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.widget.ShapeView
import com.maverick.common.group.viewmodel.GroupSettingViewModel
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.group.adapter.GroupMembersAdapter
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.decoration.BackgroundItemDecoration
import toast.ToastUtils
import java.util.Locale

class GroupMemberEditFragment : BaseSwipeBackFragment() {

    lateinit var groupViewModel: GroupViewModel
    lateinit var groupMemberEditAdapter: GroupMembersAdapter
    lateinit var groupSettingViewModel: GroupSettingViewModel

    /**
     * Every row shown when no search is active. It is refilled in place by updateMemberList and
     * trimmed after a removal.
     */
    var allMembers: ArrayList<GroupUserWrapper> = ArrayList()
    /**
     * Search results, kept apart from allMembers so that filtering never drops rows from the full
     * list.
     */
    val filteredMembers: ArrayList<GroupUserWrapper> = ArrayList()
    val searchHandler = SearchHandler()
    lateinit var progressDialog: LobbyProgressDialog

    companion object {
        const val ARG_GROUP_ID = "arg_group_id"
    }

    /**
     * The message object carries the query text. A row matches when its nickname or handle
     * contains the query, with both sides lowercased under the default locale. For example, the
     * query "Al" matches the nickname "sally". The no-result view is shown only when nothing
     * matched.
     */
    inner class SearchHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val searchText = msg.obj.toString()
            val searchMembers = allMembers.filter {
                it.groupUser.userPB.nickname.lowercase(Locale.getDefault()).contains(searchText.lowercase(Locale.getDefault()))
                        || it.groupUser.userPB.handle.lowercase(Locale.getDefault()).contains(searchText.lowercase(Locale.getDefault()))
            }
            filteredMembers.clear()
            filteredMembers.addAll(searchMembers)
            groupMemberEditAdapter.setUsers(filteredMembers)
            requireView().findViewById<View>(R.id.searchNoResultView).setVisible(filteredMembers.isEmpty())
        }
    }

    /**
     * The adapter is built from both view models, so they have to be assigned before it is
     * created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        groupViewModel = ViewModelProvider(requireActivity()).get(GroupViewModel::class.java)
        groupSettingViewModel = GroupSettingViewModel.create(activity as AppCompatActivity)
        groupMemberEditAdapter = GroupMembersAdapter(groupViewModel, groupSettingViewModel)
    }

    /**
     * The selection is held by groupSettingViewModel, not by this fragment, so it is emptied here
     * so that it does not carry over past this screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        groupSettingViewModel.userWrappers.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops pending search messages, because handleMessage calls requireView, which would fail
        // once the view is gone.
        searchHandler.removeMessages(111)
    }

    override fun getLayoutId(): Int = R.layout.fragment_group_member_edit

    /**
     * The selection is cleared first so that the kick button starts at zero. After that, the
     * title, list, search box, click listeners and observers are wired, and a fetch happens only
     * if nothing is cached.
     */
    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        progressDialog = LobbyProgressDialog(context)
        groupSettingViewModel.userWrappers.clear()
        requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle)
            .setNavVisible(true, getString(R.string.groups_remove_member))
        requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle)
            .setRightText(getString(R.string.common_cancel))
        requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle)
            .onBackClick = { navigateBack() }
        requireView().findViewById<RecyclerView>(R.id.groupMemberEditRecyclerView)
            .apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                addItemDecoration(BackgroundItemDecoration(context))
                adapter = groupMemberEditAdapter
            }

        requireView().findViewById<EditText>(R.id.groupMemberEdit).apply {
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            inputType = InputType.TYPE_CLASS_TEXT
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }

        // Runs before any listener exists, so the button starts with the empty-selection label and
        // colour.
        updateKickButton()
        requireView().findViewById<EditText>(R.id.groupMemberEdit).addTextChangedListener(GroupMemberSearchTextWatcher(this))
        requireView().findViewById<EditText>(R.id.groupMemberEdit).setOnEditorActionListener(GroupMemberSearchEditorActionListener(this))

        // Fills the list from members that are already cached for this group, before any request
        // is made.
        updateMemberList()
        requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle)
            .getRightText()
            .setOnClickListener(DebouncedMemberSelectClickListener(false, requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle).getRightText(), 500, false, this))
        requireView().findViewById<View>(R.id.groupMemberKickDone)
            .setOnClickListener(RemoveMembersClickListener(false, requireView().findViewById<View>(R.id.groupMemberKickDone), 500, false, this))

        requireView().findViewById<View>(R.id.viewSearchXIcon)
            .setOnClickListener(GroupMemberClearSearchClickListener(false, requireView().findViewById<View>(R.id.viewSearchXIcon), 500, false, this))
        requireView().findViewById<SmartRefreshLayout>(R.id.groupMemberEditRefresh)
            .setOnLoadMoreListener(GroupMemberEditRefreshListener(this))
        observe(groupViewModel.selectedGroupLiveData, KickButtonRefreshObserver(this))
        observe(groupViewModel.inviteLiveData, GroupMemberEditFragmentInitObserverClosure2(this))

        // This local shadows the allMembers field and only checks the cache. If the cache has
        // members, the spinner is hidden and no request is made. If it is empty, page 0 is fetched
        // as a refresh. When offline, a toast is shown, the spinner is hidden, and the request is
        // skipped.
        val allMembers = groupSettingViewModel.getAllGroupUsers(getGroupId())
        if (allMembers.isNullOrEmpty()) {
            if (!NetworkUtil.isNetworkAvailable()) {
                ToastUtils.show(context, getString(R.string.toast_insta_disconnect_fail))
                requireView().findViewById<View>(R.id.loadGroupMemberPb).setVisible(false)
                return
            }
            getGroupMemberList(0, true)
        } else {
            requireView().findViewById<View>(R.id.loadGroupMemberPb).setVisible(false)
        }
    }

    /**
     * Falls back to an empty id when there are no arguments or no stored id.
     */
    fun getGroupId(): String {
        arguments?.let {
            return it.getString(ARG_GROUP_ID) ?: ""
        }
        return ""
    }

    /**
     * Each result for this page passes refresh through to updateGroupUser. The list is then
     * rebuilt from the cache, and both the load-more indicator and the spinner are stopped.
     */
    fun getGroupMemberList(page: Int, refresh: Boolean) {
        observeResult(groupViewModel.getGroupMemberList(getGroupId(), page)) { wrapper ->
            requireView().findViewById<SmartRefreshLayout>(R.id.groupMemberEditRefresh).finishLoadMore()
            groupSettingViewModel.updateGroupUser(getGroupId(), wrapper, refresh)
            updateMemberList()
            requireView().findViewById<View>(R.id.loadGroupMemberPb).setVisible(false)
        }
    }

    /**
     * Rebuilds allMembers from the cached non-manager users, leaving out the current user. For
     * example, 4 cached non-managers that include the current user give 3 rows plus the
     * placeholder, 4 in total. No users gives an empty list with no placeholder.
     */
    fun updateMemberList() {
        val non = groupSettingViewModel
            .getNonManagerUsers(getGroupId())
            .filter { UserManager.isNotMe(it.userId) }
            .map {
                GroupUserWrapper(it)
            }

        // With an empty cache, the spinner's visibility is left unchanged.
        if (!groupSettingViewModel.isNonManagerUsersEmpty(getGroupId())) {
            requireView().findViewById<View>(R.id.loadGroupMemberPb).setVisible(false)
        }

        allMembers.clear()
        allMembers.addAll(non)
        // A non-empty list ends with a placeholder row
        if (allMembers.isNotEmpty()) allMembers.add(GroupUserWrapper(GroupUser(), emptyHolder = true))
        groupMemberEditAdapter.setUsers(allMembers)
    }

    /**
     * With 3 members selected, the label is the remove text followed by (3), and the second colour
     * is used. With none selected, it shows the remove text alone and the first colour.
     */
    fun updateKickButton() {
        val empty = groupSettingViewModel.userWrappers.isEmpty()
        if (!empty) {
            requireView().findViewById<ShapeView>(R.id.groupMemberKickDone).text =
                requireContext().getString(R.string.groups_remove) +
                        '(' + groupSettingViewModel.userWrappers.size + ')'
        } else {
            requireView().findViewById<ShapeView>(R.id.groupMemberKickDone).text =
                requireContext().getString(R.string.groups_remove)
        }
        if (groupSettingViewModel.userWrappers.isEmpty()) {
            requireView().findViewById<ShapeView>(R.id.groupMemberKickDone)
                .setSolidColor(Color.parseColor("#696969"))
        } else {
            requireView().findViewById<ShapeView>(R.id.groupMemberKickDone)
                .setSolidColor(Color.parseColor("#FF8F8F"))
        }
    }
}
