/*
 * A tap-to-dismiss panel that lists users who can be mentioned, built from the senders in a bound
 * chat list. bind must come before refreshData or search, because the list is only built when the
 * bound RecyclerView holds a ProfileChatListAdapter. A rebuild fills the adapter's
 * mentionUserList, and non-empty searches filter that cache instead of rereading the chat list.
 * When the panel goes GONE, it clears the watcher's mention mode and empties the adapter.
 */
package com.maverick.chat.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.maverick.base.proto.LobbyProto
import com.maverick.base.widget.CatchExceptionLinearLayoutManager
import com.maverick.base.widget.spedit.mention.watcher.MentionWatcher
import com.maverick.chat.adapter.ProfileChatListAdapter
import com.maverick.chat.viewmodel.ChatRoomViewModel
import com.maverick.lobby.R

import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.Logger
import com.maverick.base.util.UserManager

import mention.MentionAdapter
import mention.MentionHeaderItem
import app.lobby.model.MentionItem
import mention.MentionUserItem

import com.maverick.base.util.ViewUtils
import mapper.BadgeMapper

import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

class ProfileChatMentionSearchController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    private val TAG = "ProfileChatMentionSearchController"
    private var rvUserChats: RecyclerView? = null
    private var viewMode: ChatRoomViewModel? = null
    private var lifecycleOwner: LifecycleOwner? = null
    private var mentionLayoutManager: LinearLayoutManager? = null
    private var mentionAdapter: MentionAdapter? = null
    private var mentionWatcher: MentionWatcher? = null
    /**
     * Written only by search, and it holds the most recent query.
     */
    private var queryStr: String = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.profile_chat_mention_search_controller, this, true)
        initView()
    }

    /**
     * The order is a header, then the current user, then each distinct sender in chat order. For
     * example, senders A, B, A and self give header, self, A, B.
     */
    private fun initMentionData() {
        // Mention candidates are only built from a bound chat list
        if (rvUserChats == null || rvUserChats!!.adapter == null || rvUserChats!!.adapter !is ProfileChatListAdapter) {
            return
        }
        val chatListItems = (rvUserChats!!.adapter as ProfileChatListAdapter).items
        val mentionList = arrayListOf<MentionItem>()
        // This map is used only as a seen-set keyed by uid, so the first occurrence of a user
        // wins.
        val pbUserList = ConcurrentHashMap<String, LobbyProto.UserPB>()
        val currentUser = BadgeMapper.getUserPB(UserManager.getCurrentUid())
        // Seeding with the current uid keeps the current user from being added twice when they
        // also appear as a sender.
        pbUserList[currentUser.uid] = currentUser
        mentionList.add(MentionHeaderItem())
        mentionList.add(MentionUserItem(currentUser))
        for (chatListItem in chatListItems) {
            // Items with a null sender or an empty uid are skipped.
            if (chatListItem.fromUser != null
                && !TextUtils.isEmpty(chatListItem.fromUser!!.uid)
                && null == pbUserList[chatListItem.fromUser!!.uid]
            ) {
                pbUserList[chatListItem.fromUser!!.uid] = chatListItem.fromUser!!
                mentionList.add(MentionUserItem(chatListItem.fromUser!!))
            }
        }

        // The adapter's mentionUserList is rebuilt from the same list minus the header, so later
        // cached searches see exactly these users.
        mentionAdapter?.apply {
            clear()
            addItems(mentionList)
            mentionUserList.clear()
            mentionList.forEach {
                if (it is MentionUserItem) {
                    mentionUserList.add(it)
                }
            }
        }
    }

    private fun initView() {
        // Tapping the panel itself hides it, and onVisibilityChanged then performs the reset.
        setOnClickListener {
            Logger.d(it.toString())
            val currentTimeMillis = System.currentTimeMillis()
            // Ignore repeated clicks within 500 ms, except on checkable views
            if (ClickTimeTracker.getElapsedSinceLastClick(it, currentTimeMillis) > 500L || it is Checkable) {
                ViewUtils.setLastClickTime(it, currentTimeMillis)
                ViewUtils.setVisible(this, false)
            }
        }
        val rvMentionSearch = findViewById<RecyclerView>(R.id.viewProfileChatMemberListSearch)
        mentionAdapter = MentionAdapter(rvMentionSearch.context)
        mentionLayoutManager = CatchExceptionLinearLayoutManager(rvMentionSearch.context, LinearLayoutManager.VERTICAL, false)
        rvMentionSearch.layoutManager = mentionLayoutManager
        rvMentionSearch.adapter = mentionAdapter
    }

    private fun reset() {
        mentionAdapter?.clear()
    }
    /**
     * This callback also fires for ancestor visibility changes. The check limits the reset to this
     * view becoming GONE, so INVISIBLE leaves the list intact.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (changedView == this  && visibility == GONE) {
            mentionWatcher?.clearMentionMode()
            reset()
        }
    }

    fun refreshData() {
        initMentionData()
    }

    /**
     * This only stores references and loads no data, so call refreshData or search afterwards.
     * When mentionWatcher is null, hiding skips clearMentionMode.
     */
    fun bind(rvUserChats: RecyclerView, chatViewModel: ChatRoomViewModel, owner: LifecycleOwner, mentionWatcher: MentionWatcher? = null) {
        this.rvUserChats = rvUserChats
        this.viewMode = chatViewModel
        this.lifecycleOwner = owner
        this.mentionWatcher = mentionWatcher
        mentionAdapter?.chatViewModel = chatViewModel
        Logger.d("bind()---   ")
    }

    /**
     * An empty query rebuilds the candidates from the chat list. Any other text, including spaces
     * only, goes to searchInCache.
     */
    fun search(query: String = "") {
        this.queryStr = query

        if (TextUtils.isEmpty(query)) {
            initMentionData()
        } else {
            searchInCache(this.queryStr)
        }
    }

    /**
     * A blank query such as "  " restores the header plus the whole cache.
     */
    fun searchInCache(query: String) {
        mentionAdapter?.apply {
            if (query.isBlank()) {
                clear()
                val targetList = ArrayList<MentionItem>().apply {
                    add(MentionHeaderItem())
                    addAll(mentionUserList)
                }
                addItems(targetList)
            } else {
                // The query is lowercased and matched case-insensitively, so a name like
                // "Ann" is found by the query "ann".
                val lowerCaseQuery = query.lowercase(Locale.getDefault())
                // A user matches when the nickname or handle contains the query. The alias is
                // checked only when the handle is empty. For query "an", a user with nickname
                // "Bob", empty handle and alias "Dan" matches through the alias. The same user
                // with handle "bobby" does not match.
                val filteredUsers = mentionUserList.filter { item ->
                    val username = item.nickName
                    val handleName = item.handleName
                    val displayName = item.aliasName
                    username.contains(lowerCaseQuery, ignoreCase = true) ||
                        handleName.contains(lowerCaseQuery, ignoreCase = true) ||
                        (TextUtils.isEmpty(handleName) && displayName.contains(
                            lowerCaseQuery,
                            ignoreCase = true
                        ))
                }
                clear()
                // The header is always placed first, so a search with no matches shows the header
                // alone.
                val targetList = ArrayList<MentionItem>().apply {
                    add(MentionHeaderItem())
                    addAll(filteredUsers)
                }
                addItems(targetList)
            }
        }
    }


}
