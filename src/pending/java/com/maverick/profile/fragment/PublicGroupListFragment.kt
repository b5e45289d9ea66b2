/*
 * Shows a paged list of one user's public groups, backed by the PublicGroupCache singleton.
 * onCreate creates the view model and reads the user id from the cache. onViewCreated fills the
 * adapter from the cached groups, wires the pull-to-refresh and load-more listeners, and then
 * requests the first page. Each loadPublicGroups call starts a view-model job that posts its
 * result into a new LiveData. The observer merges that page into the adapter and loadedGroups,
 * writes the list back to the cache and announces a GroupChangedEvent. The cache is cleared when
 * the fragment is destroyed for good but kept across configuration changes.
 */
package com.maverick.profile.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.maverick.base.database.entity.Group
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.chat.ChatRoomIntent
import com.maverick.base.modules.chat.GroupSource
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.chat.ChatType
import com.maverick.common.viewmodel.UserProfileViewModel
import com.maverick.common.viewmodel.UserProfileViewModelGetUserPublicGroupListClosure3
import com.maverick.lobby.R
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import eb.ExploreGroupAdapter
import eb.GroupEventHandler
import h9.GroupActionListener
import hg.PublicGroupCache
import app.chat.format.ChatGroupQuery
import ig.GroupChangedEvent
import base.BaseCachedViewFragment
import com.maverick.base.kotlin_ext.observe
import r.GroupRefreshListener
import v.GroupLoadMoreListener

class PublicGroupListFragment : BaseCachedViewFragment(), GroupActionListener {
    lateinit var userProfileViewModel: UserProfileViewModel
    lateinit var exploreGroupAdapter: ExploreGroupAdapter
    lateinit var userId: String
    val groupEventHandler = GroupEventHandler()
    /**
     * Starts empty even though the adapter is seeded from the cache; the first-page load clears
     * both, so they line up from then on.
     */
    private val loadedGroups = mutableListOf<Group>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_public_group_list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbar(true, getString(R.string.public_group_title))
        exploreGroupAdapter = ExploreGroupAdapter(context, this)
        requireView().findViewById<RecyclerView>(R.id.publicGroupListRecyclerView).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = exploreGroupAdapter
        }
        exploreGroupAdapter.apply {
            clear()
            // Cached groups appear at once, so the list is not blank while the first page loads.
            addItems(PublicGroupCache.cachedGroups)
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.publicGroupRefreshLayout)?.let { refreshLayout ->
            refreshLayout.setRefreshHeader(MaterialHeader(refreshLayout.context))
            refreshLayout.setOnRefreshListener(GroupRefreshListener(this))
            refreshLayout.setOnLoadMoreListener(GroupLoadMoreListener(this))
        }
        loadPublicGroups(DEFAULT_INDEX)
    }

    fun loadPublicGroups(offSet: Int) {
        // Reads the user id from the cache at call time, while the observer below reports the
        // userId field captured in onCreate.
        val userId = PublicGroupCache.cachedUserId
        LogUtils.i(userProfileViewModel.TAG,"getUserPublicGroupList: userId = $userId  offSet = $offSet")
        // Handed to the view-model job: true turns load-more off and false turns it back on.
        val onLoadingChanged: (Boolean) -> Unit = {
            requireView().findViewById<SmartRefreshLayout>(R.id.publicGroupRefreshLayout)
                .setEnableLoadMore(!it)
        }

        val onFinishRefresh: () -> Unit = {
            requireView().findViewById<SmartRefreshLayout>(R.id.publicGroupRefreshLayout).finishRefresh()
        }
        // Each call gets its own LiveData, which only this call's job posts to and only this
        // call's observer watches.
        val liveData = MutableLiveData<List<Group>>()
        userProfileViewModel.launchIO(
            UserProfileViewModelGetUserPublicGroupListClosure3(userId, offSet, LIMIT, userProfileViewModel, onFinishRefresh, liveData, onLoadingChanged)
        )
        // Replaces the whole list on the first page and appends on later pages, so a load-more call
        // with a nonzero offset adds its page of up to LIMIT (20) groups.
        val onGroupsLoaded: (List<Group>) -> Unit = {
            if (offSet == DEFAULT_INDEX) {
                exploreGroupAdapter.clear()
                loadedGroups.clear()
            }
            exploreGroupAdapter.addItems(it)
            loadedGroups.addAll(it)
            val cachedUserId = this.userId
            PublicGroupCache.cacheGroups(loadedGroups.toList(), cachedUserId)
            RxBus.getInstance().bus.onNext(GroupChangedEvent(this.userId))
            requireView().findViewById<SmartRefreshLayout>(R.id.publicGroupRefreshLayout)
                .finishLoadMore()
        }

        observe(liveData, onGroupsLoaded)
    }

    override fun onGroupAvatarClick(group: Group?) {
        groupEventHandler.onGroupAvatarClick(context,group)
    }

    override fun onGroupNameClick(group: Group?) {
        groupEventHandler.onGroupNameClick(context,group)
    }

    override fun onGroupClick(group: Group?) {
        // A null group is ignored; otherwise a group chat id is built from the GROUP_CHAT ordinal
        // and the group id, and the room opens with GroupSource.PROFILE.
        group?:return
        ChatModule.getService().launchChatRoom(
            this.context,
            ChatRoomIntent(
                ChatGroupQuery.buildChatId(
                    ChatType.GROUP_CHAT.ordinal,
                    group.groupId
                ), false, null, group, GroupSource.PROFILE
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userProfileViewModel =
            ViewModelProvider(this)[UserProfileViewModel::class.java]
        // Captured once; later changes to PublicGroupCache.cachedUserId do not update this field.
        userId = PublicGroupCache.cachedUserId
    }


    override fun onDestroy() {
        super.onDestroy()
        // A rotation or other configuration change keeps the cache, so the recreated fragment can
        // show the groups at once. Any other destroy clears the cache, including one with no
        // activity attached, since null is not true.
        if (activity?.isChangingConfigurations != true) {
            PublicGroupCache.cachedUserId = ""
            PublicGroupCache.cachedGroups.clear()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
        /**
         * Page size passed to every request.
         */
        private const val LIMIT = 20
    }
}
