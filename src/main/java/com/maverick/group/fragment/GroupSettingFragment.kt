/*
 * Shows a group's settings screen as a single RecyclerView list of header, manager, member and
 * action rows. onCreate reads the group from the arguments and sets up the activity-scoped
 * GroupViewModel, a GroupSettingViewModel and the delegate. onFirstViewCreated2 then configures
 * the title bar and list, requests the group info, manager list and first member page, and
 * subscribes to bus events and delete or leave results. The manager and member callbacks store
 * their results in GroupSettingViewModel, call buildItems to rebuild every row from that stored
 * state, and then notify the adapter.
 */
package com.maverick.group.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.isHost
import app.decoration.GroupSettingItemDecoration
import app.event.GroupInviteEvent
import app.group.rooms.isGroupAdmin
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.database.entity.Group
import com.maverick.base.entity.GroupSettingAdminSettings
import com.maverick.base.entity.GroupSettingBottomItem
import com.maverick.base.entity.GroupSettingDeleteOrLeave
import com.maverick.base.entity.GroupSettingEmptyItem
import com.maverick.base.entity.GroupSettingHeader
import com.maverick.base.entity.GroupSettingInvite
import com.maverick.base.entity.GroupSettingLoading
import com.maverick.base.entity.GroupSettingManagerItemTitle
import com.maverick.base.entity.GroupSettingMemberItemTitle
import com.maverick.base.entity.GroupSettingPromote
import com.maverick.base.entity.GroupUser
import com.maverick.base.event.group.GroupAdminInfoUpdateEvent
import com.maverick.base.event.group.GroupInfoUpdateEvent
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.observeOnce
import com.maverick.base.kotlin_ext.popBackStack
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.BaseTitleView
import com.maverick.common.group.viewmodel.GroupSettingViewModel
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.group.adapter.GroupSettingAdapter
import com.maverick.group.listener.GroupSettingDelegate
import com.maverick.group.manager.GroupManager
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers

class GroupSettingFragment : BaseSwipeBackFragment() {

    /**
     * Row models in display order. Header, title and action rows are added alongside users, so
     * they are GroupUser values too.
     */
    val items = arrayListOf<GroupUser>()
    /**
     * Set from the "arg_group" argument in onCreate. When it is null, onFirstViewCreated2 skips
     * the info, manager and member requests.
     */
    var group: Group? = null


    /**
     * Receives the context and both view models in onCreate, before any view exists.
     */
    val delegate = GroupSettingDelegate()
    val groupId: String
        get() {
            // Falls back to an empty id when the argument is missing, so lookups keyed by groupId
            // still run.
            return arguments?.getString("arg_group_id") ?: ""
        }

    lateinit var groupSettingViewModel: GroupSettingViewModel
    lateinit var groupViewModel: GroupViewModel
    override fun getLayoutId(): Int = R.layout.fragment_group_setting
    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle).let { title ->
            title.setNavVisible(true, getString(R.string.groups_group_settings))
            title.setRightIcon(R.drawable.ic_chat_block)
            title.getRightIcon().setPadding(18.dp, 18.dp, 18.dp, 18.dp)
            title.onBackClick = {
                popBackStack(this)
            }
            group?.let {
                // The fetched group only refreshes GroupManager's cache if that group is already
                // cached. The list is then redrawn without rebuilding items.
                observeOnce(groupViewModel.fetchGroupInfo(groupId)) { group: Group ->
                    GroupManager.apply {
                        if (isGroupCached(groupId)) {
                            updateGroupCache(group, memberUpdateTime = group.lastMemberUpdateTime)
                        }
                    }
                    requireView().findViewById<RecyclerView>(R.id.groupSettingMemberRecyclerView).adapter?.notifyDataSetChanged()
                }
                observeOnce(groupViewModel.groupManagerList(it.groupId, it)) { groupManagerList: List<GroupUser> ->
                    LogUtil.log(TAG, " groupManagerList  initData: size = ${groupManagerList.size} ")
                    // Stored under groupId so that buildItems can place these users right after
                    // the manager title.
                    groupSettingViewModel.pendingUsers[groupId] = groupManagerList
                    buildItems()
                    requireView().findViewById<RecyclerView>(R.id.groupSettingMemberRecyclerView).adapter?.notifyDataSetChanged()
                }
                // Requests the first page, flagged as a refresh, through the same path that later
                // pages use.
                loadMembers(INITIAL_OFFSET, true)
            }
            requireView().findViewById<RecyclerView>(R.id.groupSettingMemberRecyclerView).apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                addItemDecoration(GroupSettingItemDecoration(context = context, lists = items))
                adapter = GroupSettingAdapter(
                    items,
                    delegate,
                    group ?: GroupManager.getOrCreateGroup(groupId),
                    groupViewModel = groupViewModel,
                    groupSettingViewModel = groupSettingViewModel
                )
            }
            title.getRightIcon().setOnClickListener(GroupSettingReportClickListener(false, title.getRightIcon(), 1500L, false, this))
            requireView().findViewById<SmartRefreshLayout>(R.id.groupSettingRefresh).setOnLoadMoreListener(GroupSettingLoadListener(this))
            // Each subscription is disposed when the fragment is destroyed. Each one switches to
            // the main thread before filtering, because its consumer works on this fragment's
            // views.
            RxBus.getInstance().toObservable(GroupInviteEvent::class.java)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(GroupSettingMatchPredicate(this))
                    .subscribe(GroupSettingMembersChangeConsumer(this))
            RxBus.getInstance().toObservable(GroupAdminInfoUpdateEvent::class.java)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(GroupSettingAdminUpdateFilter(this))
                    .subscribe(GroupSettingRefreshConsumer(this))
            RxBus.getInstance().toObservable(GroupInfoUpdateEvent::class.java)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(GroupSettingInfoUpdateFilter(this))
                    .subscribe(GroupInfoUpdateConsumer(this))
            // Delete and leave results both close the screen only when the value is true.
            observe(groupViewModel.deleteGroupLiveData) {
                LogUtil.log(TAG, "initObserver(): delGroupLiveData = $it")
                if (it) {
                    navigateUp()
                }
            }
            observe(groupViewModel.leaveGroupLiveData) {
                LogUtil.log(TAG, "initObserver(): leaveGroupLiveData = $it")
                if (it) {
                    navigateUp()
                }
            }
        }
    }


    fun loadMembers(offset: Int, refresh: Boolean) {
        observeOnce(groupViewModel.getGroupMemberList(groupId, offset)) { memberList: List<GroupUser> ->
            requireView().findViewById<SmartRefreshLayout>(R.id.groupSettingRefresh).finishLoadMore()
            // The spinner is stopped first so that a finished page never leaves it running.
            requireView().findViewById<SmartRefreshLayout>(R.id.groupSettingRefresh).setEnableLoadMore(groupViewModel.hasMoreData) // 还有数据则可以加载更多, 无则关闭加载更多
            // The refresh flag is passed on, so the initial load and load-more pages go through
            // the same update.
            groupSettingViewModel.updateGroupUser(groupId, memberList, refresh)
            buildItems()
            requireView().findViewById<RecyclerView>(R.id.groupSettingMemberRecyclerView).adapter?.notifyDataSetChanged()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getSerializable("arg_group").let {
            group = if (it is Group) it else null
        }
        // The model is scoped to the activity and outlives this fragment, so its state has to be
        // reset in onDestroy and onDestroyView.
        groupViewModel = ViewModelProvider(requireActivity()).get(GroupViewModel::class.java)
        // Creating both models here, before the delegate is filled, is what makes the lateinit
        // fields usable in onFirstViewCreated2.
        groupSettingViewModel = GroupSettingViewModel.create(activity as AppCompatActivity)
        delegate.apply {
            context = this@GroupSettingFragment.context
            groupViewModel = this@GroupSettingFragment.groupViewModel
            groupSettingViewModel = this@GroupSettingFragment.groupSettingViewModel
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // These values live in the activity-scoped model. Clearing them stops one group's member
        // state from showing up when another group's screen is opened.
        groupViewModel.hasSpecialUser = false
        groupViewModel.totalMembers = 0L
    }

    override fun onDestroyView() {
        super.onDestroyView()
        groupViewModel.apply {
            // LiveData gives a new observer its latest value. A stale true left here would close
            // the next settings view as soon as it starts observing.
            deleteGroupLiveData.value = false
            leaveGroupLiveData.value = false
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilding here picks up any changes to the stored users or to GroupManager made while
        // the screen was in the background.
        buildItems()
        requireView().findViewById<RecyclerView>(R.id.groupSettingMemberRecyclerView).adapter?.notifyDataSetChanged()
    }

    fun buildItems() {
        // The same list object that was given to the adapter and decoration is cleared and
        // refilled, not replaced.
        items.clear()
        items.apply {
            add(GroupSettingHeader(GroupManager.getOrCreateGroup(groupId)))
            add(GroupSettingManagerItemTitle())
            // This is true once any group users are stored. Before the first page arrives it is
            // false, so the promote and invite rows stay hidden and a loading row is shown
            // instead. After a page arrives the loading row disappears and those rows can appear.
            val allMemberFetched: Boolean = !groupSettingViewModel.isAllGroupUsersEmpty(this@GroupSettingFragment.groupId)
            // The promote row needs both a host check on the argument group and users already
            // stored.
            if (null != group && isHost(group!!) && allMemberFetched) {
                add(GroupSettingPromote())
            }
            this.addAll(groupSettingViewModel.pendingUsers[groupId] ?: listOf())
            add(GroupSettingMemberItemTitle())
            if (allMemberFetched) {
                if (groupViewModel.hasSpecialUser) {
                    add(GroupSettingInvite())
                }
            }
            if (groupSettingViewModel.isAllGroupUsersEmpty(this@GroupSettingFragment.groupId)) {
                add(GroupSettingLoading())
            }
            this.addAll(groupSettingViewModel.getNonManagerUsers(this@GroupSettingFragment.groupId))
            if (groupViewModel.hasSpecialUser) {
                // Admin settings appear if either the argument group or the cached group passes
                // isGroupAdmin. The delete or leave row depends only on hasSpecialUser.
                if ((group != null && isGroupAdmin(group!!)) || (isGroupAdmin(GroupManager.getOrCreateGroup(groupId)))) {
                    add(GroupSettingAdminSettings())
                }
                add(GroupSettingDeleteOrLeave())
            }
            // The empty and bottom rows always close the list, whatever the loading state.
            add(GroupSettingEmptyItem())
            add(GroupSettingBottomItem())
        }

    }

    companion object {
        /**
         * The offset used for the first member page.
         */
        const val INITIAL_OFFSET = 0
        const val TAG = "GroupSettingFragment"
    }
}
