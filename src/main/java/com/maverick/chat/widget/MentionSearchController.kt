/*
 * Shows a scrollable list of group members to pick for a mention, loading pages and search results
 * from ChatRoomViewModel through observeOnce callbacks. bind must run before refreshData, search
 * or a load-more, because those use the view model and lifecycle owner with !!. queryStr is the
 * shared state: each callback compares it with its own query, or checks whether it is empty, and
 * drops any result that arrives after the user typed something else. When results land, the
 * adapter is refilled without the current user, and updateHeight sizes the card to the item count
 * and shows or hides the whole view.
 */
package com.maverick.chat.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.lobby.mention.ChatMentionAdapter
import com.maverick.base.AppConfig
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.observeOnce
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.user.UserLogUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.widget.CatchExceptionLinearLayoutManager
import com.maverick.base.widget.spedit.mention.watcher.MentionWatcher
import com.maverick.chatd.viewmodel.ChatRoomViewModel
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.maverick.chatd.data.MentionUser
import app.mapper.ProtoMapper

import java.util.Locale

class MentionSearchController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val TAG = "MentionSearchController"

    /**
     * Null until bind runs; every later !! use throws if bind was skipped.
     */
    private var viewMode: ChatRoomViewModel? = null

    private var lifecycleOwner: LifecycleOwner? = null

    private var searchNone = false
    /**
     * An empty string means plain member-list mode, and non-empty means search mode. The load-more
     * listener and the async callbacks read it to pick a path or to discard stale results.
     */
    private var queryStr = ""

    private var mentionWatcher: MentionWatcher? = null
    private var mentionLayoutManager: LinearLayoutManager? = null

    private var mentionAdapter: ChatMentionAdapter? = null

    /**
     * The layout must be inflated before initView, which looks up the child views it holds.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.mention_search_controller, this, true)
        initView()
        if (AppConfig.isDebug) {
            LogUtil.info(TAG, "ChatRoom UI init  come in")
        }
    }

    /**
     * Fetches the next page of the unfiltered member list and always stops the load-more footer.
     * It replaces the adapter users only if the page is non-empty and no search started while the
     * request was pending.
     */
    private fun getGroupMembersNextPage() {
        viewMode!!.getGroupMemberListNextPage().observeOnce(lifecycleOwner!!) { userList ->
            findViewById<SmartRefreshLayout>(R.id.viewMemberSearchRefresh).finishLoadMore()
            if (userList.isNotEmpty() && queryStr.isEmpty()) {
                val mid = UserManager.getCurrentUser().uid
                mentionAdapter?.setMentionUsers(
                    userList.filter { it.uid != mid }.map { MentionUser(ProtoMapper.toUser(it)) })
            }
        }
    }

    /**
     * Skips the request entirely when no search is active. The callback also drops its page if
     * queryStr changed to another query or was cleared in the meantime.
     */
    private fun getGroupMembersSearchNextPage(query: String) {
        if (queryStr.isEmpty()) return
        viewMode!!.searchGroupMemberNextPage(query)
            .observeOnce(lifecycleOwner!!) { userList ->
                findViewById<SmartRefreshLayout>(R.id.viewMemberSearchRefresh).finishLoadMore()
                if (query != queryStr) return@observeOnce
                if (queryStr.isEmpty()) return@observeOnce
                if (userList.isNotEmpty()) {
                    val mid = UserManager.getCurrentUser().uid
                    mentionAdapter?.setMentionUsers(
                        userList.filter { it.uid != mid }.map { MentionUser(ProtoMapper.toUser(it)) })
                }
            }
    }


    /**
     * First search request for a query. A stale result returns before finishLoadMore and before
     * the log. A matching result refills the adapter and resizes the card.
     */
    private fun getGroupMembersSearchOnce(query: String) {
        if (query.isEmpty()) return
        viewMode!!.searchGroupMemberOnce(query)
            .observeOnce(lifecycleOwner!!) { userList ->
                if (query != queryStr) return@observeOnce
                LogUtil.info(TAG, "getGroupMembersSearchOnce()---   userList.size = ${userList.size}")
                findViewById<SmartRefreshLayout>(R.id.viewMemberSearchRefresh).finishLoadMore()
                if (queryStr.isNotEmpty()) {
                    val mid = UserManager.getCurrentUser().uid
                    mentionAdapter?.setMentionUsers(
                        userList.filter { it.uid != mid }.map { MentionUser(ProtoMapper.toUser(it)) })
                    updateHeight()
                }
                UserLogUtil.appendAndLog(
                    StringBuilder("getGroupMembersSearchOnce()---   query = ").append(query)
                        .append(" &&  queryStr = "),
                    queryStr, TAG
                )
            }
    }

    private fun initView() {
        // Tapping the controller's own background hides it, subject to the 500 ms debounce.
        setOnClickListener(DebouncedClickListener(target = this, controller = this))
        val viewMemberSearchRefresh =
            findViewById<SmartRefreshLayout>(R.id.viewMemberSearchRefresh)
        viewMemberSearchRefresh.setEnableRefresh(false)
        viewMemberSearchRefresh.setEnableLoadMore(true)
        // The footer is stopped immediately when neither the member list nor the search has more
        // pages. Otherwise the next page comes from whichever mode queryStr indicates.
        viewMemberSearchRefresh.setOnLoadMoreListener {
            if (!viewMode!!.groupMembersHasMore && !viewMode!!.searchHasMore) {
                viewMemberSearchRefresh.finishLoadMore()
                return@setOnLoadMoreListener
            }
            if (TextUtils.isEmpty(queryStr)) {
                //仅加载群聊成员
                getGroupMembersNextPage()
            } else {
                getGroupMembersSearchNextPage(queryStr)
            }
        }
        mentionAdapter = ChatMentionAdapter(context)
        mentionLayoutManager = CatchExceptionLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val viewMemberListSearch = findViewById<RecyclerView>(R.id.viewMemberListSearch)
        viewMemberListSearch.layoutManager = mentionLayoutManager
        viewMemberListSearch.adapter = mentionAdapter
    }

    /**
     * Maps the item count to a card height and toggles visibility. For example, 3 items give 150
     * dp and 8 items fall to the else branch at 236 dp. A null adapter also hits else, but it then
     * counts as 0 and hides the view.
     */
    private fun updateHeight() {

        // Does nothing, not even the visibility change, when the card is not in the inflated
        // layout.
        if (findViewById<CardView?>(R.id.rootMentionView) != null) {
            val rootMentionView = findViewById<CardView>(R.id.rootMentionView)
            val params =
                rootMentionView.layoutParams
            //计算指定宽度或高度
            params.height = when (mentionAdapter?.itemCount) {
                0 -> dp(0)
                1 -> {
                    dp(60)
                }
                2 -> {
                    dp(100)

                }
                3 -> {
                    dp(150)
                }
                4 -> {
                    dp(186)
                }
                5 -> {
                    dp(224)
                }
                else -> {
                    dp(236)
                }
            }
            // Shows the view only when at least one user is listed, so an empty result hides it.
            if ((mentionAdapter?.itemCount ?: 0) >= 1) {
                searchNone = true
                setVisible(true)
            } else {
                searchNone = false
                setVisible(false)
            }
            rootMentionView.layoutParams = params

            if (AppConfig.isDebug) {
                LogUtil.info(
                    TAG,
                    "updateHeight()---   itemCount = ${mentionAdapter?.itemCount}"
                )
            }

        }

    }

    /**
     * Must be called before any loading method. The view model is also passed to the adapter.
     */
    fun bind(
        chatViewModel: ChatRoomViewModel,
        owner: LifecycleOwner,
        mentionWatcher: MentionWatcher? = null
    ) {
        this.viewMode = chatViewModel
        this.lifecycleOwner = owner
        this.mentionWatcher = mentionWatcher
        mentionAdapter?.viewModel = (chatViewModel)
        LogUtil.info(TAG, "bind()---  come in")
    }

    /**
     * Clears the list and shows the view with a 60 dp card and the spinner in place of the list
     * while the initial member list loads.
     */
    fun refreshData() {
        mentionAdapter?.clear()
        queryStr = ""
        searchNone = false
        if (findViewById<CardView?>(R.id.rootMentionView) != null) {
            val rootMentionView = findViewById<CardView>(R.id.rootMentionView)
            val params = rootMentionView.layoutParams
            params.height = dp(60)
            rootMentionView.layoutParams = params
        }
        setVisible(true)
        val viewMemberSearchRefresh =
            findViewById<SmartRefreshLayout>(R.id.viewMemberSearchRefresh)
        viewMemberSearchRefresh.setVisible(false)
        val viewLoadingProgressBar = findViewById<ProgressBar>(R.id.viewLoadingProgressBar)
        viewLoadingProgressBar.setVisible(true)
        LogUtil.info(TAG, "refreshData()---  come in")
        // getGroupMemberList(false) is the initial load. The callback still restores the list and
        // spinner visibility even when a search started meanwhile, and only then skips filling the
        // adapter.
        viewMode!!.getGroupMemberList(false).observeOnce(lifecycleOwner!!) { userList ->
            LogUtil.info(TAG, "refreshData()---  ui refresh")
            val viewMemberSearchRefresh =
                findViewById<SmartRefreshLayout>(R.id.viewMemberSearchRefresh)
            viewMemberSearchRefresh.setVisible(true)
            val viewLoadingProgressBar = findViewById<ProgressBar>(R.id.viewLoadingProgressBar)
            viewLoadingProgressBar.setVisible(false)
            if (queryStr.isNotEmpty()) return@observeOnce
            val mid = UserManager.getCurrentUser().uid
            mentionAdapter?.setMentionUsers(
                userList.filter { it.uid != mid }.map { MentionUser(ProtoMapper.toUser(it)) })
            updateHeight()
        }
    }

    /**
     * Clears the data and the watcher's mention mode but leaves the card height and the view's
     * visibility as they were.
     */
    fun reset() {
        mentionWatcher?.clearMentionMode()
        mentionAdapter?.clear()
        queryStr = ""
        searchNone = false
    }

    /**
     * queryStr is assigned first so that callbacks from earlier requests see the change and
     * discard their results.
     */
    fun search(query: String = "") {
        searchNone = false
        queryStr = query
        if (TextUtils.isEmpty(query)) {
            //仅加载群聊成员
            viewMode!!.getGroupMemberList(true)
                .observeOnce(lifecycleOwner!!) {
                    if (queryStr.isNotEmpty()) return@observeOnce
                    val mid = UserManager.getCurrentUser().uid
                    mentionAdapter?.setMentionUsers(it.filter { it.uid != mid }.map { MentionUser(ProtoMapper.toUser(it)) })
                    updateHeight()
                }
        } else {
            // While the server still has unloaded members, the search goes to the server. Once all
            // members are loaded, it filters the cached list locally instead.
            if (viewMode!!.groupMembersHasMore) {
                getGroupMembersSearchOnce(queryStr)
            } else {
                searchInCache(queryStr)
            }
        }
        UserLogUtil.appendAndLog(
            StringBuilder("search()---   hasMoreGroupMembers = ").append(viewMode!!.groupMembersHasMore)
                .append(" && queryStr = "),
            queryStr, TAG
        )
    }

    /**
     * Rebuilds the adapter's visible items from mentionUsers and then resizes the card to the new
     * count.
     */
    fun searchInCache(query: String) {
        mentionAdapter?.apply {
            try {
                // A whitespace-only query such as "  " counts as blank here and restores the full
                // list.
                if (query.isBlank()) {
                    items.clear()
                    items.addAll(mentionUsers)
                } else {
                    // The query is lowercased and names are compared ignoring case, so "Bob" is
                    // matched by "b".
                    val lowerQuery = query.lowercase(Locale.getDefault())
                    val tempList = mentionUsers.filter {
                        // Users carry no remark here, so the nickname and the username are
                        // checked.
                        it.user.nickname.contains(lowerQuery, ignoreCase = true) || it.user.username.contains(
                            lowerQuery, ignoreCase = true
                        )
                    }
                    items.clear()
                    items.addAll(tempList)
                }
                // Runs for both branches so the RecyclerView redraws from the rebuilt items.
                notifyDataSetChanged()
            } catch (e: Throwable) {
            }
        }
        updateHeight()
    }

}
