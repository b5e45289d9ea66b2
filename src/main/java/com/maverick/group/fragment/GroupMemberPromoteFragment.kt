/*
 * Shows a group's non-manager members so the user can search them and pick some to promote.
 * onCreate obtains the view models and adapter. onFirstViewCreated2 then wires the views,
 * listeners and LiveData observers, and either uses members already cached in
 * groupSettingViewModel or loads page 0 from the network. Each loaded page is stored through
 * updateGroupUser, and updateMemberList rebuilds the displayed list from that cache, while
 * filterMembers narrows it to a search. The current selection lives in
 * groupSettingViewModel.userWrappers, which is cleared when the view is first built and on
 * destroy; updateButtonState reflects its size on the promote button.
 */
package com.maverick.group.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.decoration.BackgroundItemDecoration
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.entity.GroupUser
import com.maverick.base.entity.GroupUserWrapper
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.NoneState
import com.maverick.base.kotlin_ext.Present
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.observeNonNull
import com.maverick.base.kotlin_ext.pop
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
import toast.ToastUtils

class GroupMemberPromoteFragment : BaseSwipeBackFragment() {

    companion object

    /**
     * Runs on the main looper, so filtering, which touches the adapter and views, happens on the
     * UI thread; each message's obj is turned into the keyword.
     */
    private val messageHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val keyword = msg.obj.toString()
            filterMembers(keyword)
        }
    }

    lateinit var progressDialog: LobbyProgressDialog
    lateinit var groupViewModel: GroupViewModel
    lateinit var groupSettingViewModel: GroupSettingViewModel
    /**
     * Full list shown when not searching; updateMemberList replaces its contents and, when it has
     * any users, ends it with one emptyHolder entry.
     */
    var members = ArrayList<GroupUserWrapper>()
    /**
     * One list reused for every search; filterMembers replaces its contents rather than creating a
     * new list.
     */
    val searchResults = ArrayList<GroupUserWrapper>()
    lateinit var groupMemberEditAdapter: GroupMembersAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_group_member_edit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        groupViewModel = ViewModelProvider(requireActivity()).get(GroupViewModel::class.java)
        groupSettingViewModel =
            GroupSettingViewModel.create(activity as AppCompatActivity)
        groupMemberEditAdapter = GroupMembersAdapter(groupViewModel, groupSettingViewModel)
    }

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        progressDialog = LobbyProgressDialog(context)

        // Clears any selection left in the view model so the button count starts from zero for
        // this screen.
        groupSettingViewModel.userWrappers.clear()

        requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle).setNavVisible(true, getString(R.string.groups_promote_managers_title))

        requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle).setRightText(getString(R.string.common_cancel))
        requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle).onBackClick = {
            pop()
        }

        requireView().findViewById<RecyclerView>(R.id.groupMemberEditRecyclerView).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(BackgroundItemDecoration(context))
            adapter = groupMemberEditAdapter
        }

        view.findViewById<EditText>(R.id.groupMemberEdit).imeOptions = EditorInfo.IME_ACTION_SEARCH
        view.findViewById<EditText>(R.id.groupMemberEdit).setInputType(InputType.TYPE_CLASS_TEXT)
        view.findViewById<EditText>(R.id.groupMemberEdit).isFocusable = true
        view.findViewById<EditText>(R.id.groupMemberEdit).isFocusableInTouchMode = true
        view.findViewById<EditText>(R.id.groupMemberEdit).requestFocus()

        (requireView().findViewById<ShapeView>(R.id.groupMemberKickDone)).setText(context!!.getString(R.string.groups_promote))
        // Sets the initial label and color before any selection observer fires.
        updateButtonState()

        view.findViewById<EditText>(R.id.groupMemberEdit).addTextChangedListener(GroupMemberEditTextWatcher(this@GroupMemberPromoteFragment))
        view.findViewById<EditText>(R.id.groupMemberEdit).setOnEditorActionListener(
            GroupMemberPromoteEditorActionListener(this@GroupMemberPromoteFragment)
        )

        updateMemberList()

        requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle).getRightText().setOnClickListener(GroupMemberPromoteClearClickListener(false, requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle).getRightText(), 500L, false, this@GroupMemberPromoteFragment))

        requireView().findViewById<ShapeView>(R.id.groupMemberKickDone).setOnClickListener(
            GroupMemberPromoteClickListener(false, requireView().findViewById<ShapeView>(R.id.groupMemberKickDone), 500L, false, this@GroupMemberPromoteFragment)
        )

        requireView().findViewById<View>(R.id.viewSearchXIcon).setOnClickListener(
            GroupMemberSearchClearClickListener(false, requireView().findViewById<View>(R.id.viewSearchXIcon), 500L, false, this@GroupMemberPromoteFragment)
        )

        requireView().findViewById<SmartRefreshLayout>(R.id.groupMemberEditRefresh).setOnLoadMoreListener(GroupMemberPromoteRefreshListener(this@GroupMemberPromoteFragment))

        observe(groupViewModel.selectedGroupLiveData) {
            updateButtonState()
        }
        // A false value is ignored; only true rebuilds the list from the cache, without a network
        // call.
        observe(groupViewModel.inviteLiveData) {
            if (it) {
                updateMemberList()
            }
        }

        // Members are only fetched from the network when nothing is cached yet
        (if (groupSettingViewModel.getAllGroupUsers(groupId).isNullOrEmpty()) {
            // With an empty cache and no connection, the user gets a toast, the spinner is hidden,
            // and the method returns before the let below runs.
            if (!NetworkUtil.isConnected()) {
                ToastUtils.showFailure(
                    context,
                    getString(R.string.toast_insta_disconnect_fail)
                )
                requireView().findViewById<View>(R.id.loadGroupMemberPb).setVisible(false)
                return
            }
            // Loads the first page with isRefreshCache true; Present tells the branch below to
            // leave the spinner for loadGroupMembers to hide.
            loadGroupMembers(0, true)
            Present(Unit)
        } else {
            // The cache already has members, so the spinner is hidden at once.
            NoneState
        }).let {
            when (it) {
                is NoneState -> requireView().findViewById<View>(R.id.loadGroupMemberPb).setVisible(false)
                is Present -> Unit
            }
        }
    }

    /**
     * Each call adds a new observer to the LiveData for that page. Every non-null result stops the
     * load-more animation, is stored in the view model, rebuilds the list and hides the spinner,
     * so requireView must still have a view when it arrives.
     */
    fun loadGroupMembers(pageIndex: Int, isRefreshCache: Boolean) {
        observeNonNull(
            groupViewModel.getGroupMemberList(
                groupId,
                pageIndex
            )
        ) {
            requireView().findViewById<SmartRefreshLayout>(R.id.groupMemberEditRefresh).finishLoadMore()
            groupSettingViewModel.updateGroupUser(groupId, it, isRefreshCache)
            updateMemberList()

            requireView().findViewById<View>(R.id.loadGroupMemberPb).setVisible(false)
        }
    }

    /**
     * A missing argument gives an empty string, so groupId is never null.
     */
    val groupId: String get() = arguments?.getString("arg_group_id").orEmpty()

    override fun onDestroy() {
        super.onDestroy()
        // Clears the selection again so it does not outlive this fragment.
        groupSettingViewModel.userWrappers.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops pending messages with what 111 so no queued filter runs after the view is gone,
        // since filterMembers calls requireView.
        messageHandler.removeMessages(111)
    }

    /**
     * Case-insensitive substring match on nickname or handle. For example, keyword "Ann" matches
     * nickname "joanna". An empty keyword matches every entry in members.
     */
    fun filterMembers(keyword: String) {
        val filteredMembers = members.filter {
            it.groupUser.userPB.nickname.toLowerCase().contains(keyword.toLowerCase()) ||
            it.groupUser.userPB.handle.toLowerCase().contains(keyword.toLowerCase())
        }

        searchResults.clear()
        searchResults.addAll(filteredMembers)

        // From here the adapter shows searchResults until updateMemberList sets members again.
        groupMemberEditAdapter.setUsers(searchResults)
        
        // 如果没有搜索结果，显示无结果的提示UI
        requireView().findViewById<View>(R.id.searchNoResultView).setVisible(searchResults.isEmpty())
    }

    fun updateMemberList() {
        // Takes the cached non-manager users, keeps only those UserManager.isOtherUser accepts,
        // and wraps each one.
        val users = groupSettingViewModel.getNonManagerUsers(groupId)
            .filter { UserManager.isOtherUser(it.userId) }
            .map { GroupUserWrapper(groupUser = it) }

        // The spinner is hidden here only if the cache has non-manager users; otherwise
        // loadGroupMembers or the offline branch hides it.
        if (!groupSettingViewModel.isNonManagerUsersEmpty(groupId)) {
            requireView().findViewById<View>(R.id.loadGroupMemberPb).setVisible(false)
        }

        members.clear()
        members.addAll(users)
        
        // 只在需要时才添加占位符项
        if (members.isNotEmpty()) {
            // For example, three users give four entries with the placeholder last, while zero
            // users leave the list empty.
            members.add(
                GroupUserWrapper(GroupUser(), emptyHolder = true)
            )
        }
        
        // 一次性更新适配器
        groupMemberEditAdapter.setUsers(members)
    }

    /**
     * Needs a view. With 2 selected, the label is groups_promote_s formatted with "2"; with none,
     * it is plain groups_promote. The button also gets one fill color when the selection is empty
     * and another when it is not.
     */
    fun updateButtonState() {
        val btn = requireView().findViewById<ShapeView>(R.id.groupMemberKickDone)

        if (groupSettingViewModel.userWrappers.isNotEmpty()) {
            btn.text = context.getFormattedString(R.string.groups_promote_s, groupSettingViewModel.userWrappers.size.toString()).toString()
        } else {
            btn.text =context!!.getString(R.string.groups_promote).toString()
        }

        if (groupSettingViewModel.userWrappers.isEmpty()) {
            requireView().findViewById<ShapeView>(R.id.groupMemberKickDone)
                .setSolidColor(Color.parseColor("#808080"))
        } else {
            requireView().findViewById<ShapeView>(R.id.groupMemberKickDone)
                .setSolidColor(Color.parseColor("#34ff60"))
        }
    }
}
