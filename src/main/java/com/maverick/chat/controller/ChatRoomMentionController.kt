/*
 * Puts mention tokens into the chat input and runs the mention search panel for group chats. Two
 * view model streams feed insertMentionUser. A member picked from memberLiveData replaces text
 * from the mention position and hides the panel. Users from messagesViewModel are inserted without
 * leaving mention mode. The lazily created MentionWatcher shows, binds once, refreshes, hides or
 * resets the panel as mention mode turns on and off, and passes search queries to it.
 */
package com.maverick.chat.controller

import android.view.View
import android.view.ViewStub
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.findOrInflate
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.widget.spedit.mention.watcher.MentionWatcher
import com.maverick.base.widget.spedit.replace
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.chat.widget.MentionSearchController
import com.maverick.chatd.data.MentionUser
import com.maverick.chatd.viewmodel.ChatRoomViewModel
import com.maverick.lobby.R
import kotlinx.coroutines.launch
import app.mapper.ProtoMapper

class ChatRoomMentionController(
    fragment: ChatRoomFragment,
    override val containerView: View,
    viewModel: ChatRoomViewModel
) : BaseChatRoomController(fragment, containerView, viewModel) {

    init {
        containerView.apply {
            fragment.observe(viewModel.memberLiveData) {
                if (viewModel.isGroupChat() && it != null) {
                    // With justAt set to true, mention mode is cleared first and the token
                    // replaces text from the index that clearMentionMode returns, followed by a
                    // space.
                    insertMentionUser(ProtoMapper.toUser(it), delay = 0, justAt = true)
                    findOrInflate<View>(findViewById<ViewStub>(R.id.viewStubMentionSearchRoot), R.id.viewMentionSearchRoot)?.setVisible(false)
                }
            }
            fragment.observe(messagesViewModel.users) {
                if (viewModel.isGroupChat()) {
                    // Unlike the member stream, this path does not clear mention mode and adds no
                    // trailing space.
                    insertMentionUser(ProtoMapper.toUser(it), delay = 0, justAt = false)
                }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    fun insertMentionUser(mentionuser: User?, delay: Long, justAt: Boolean) {
        mentionuser?.let { user ->
            if (justAt) {
                val index = mentionWatcher.clearMentionMode()
                containerView.findViewById<EditText>(R.id.viewChatMessageInput).replace(
                    middleText = MentionUser.createSpecialUser(user),
                    includeSpace = true,
                    startAt = index
                )
            } else {
                containerView.findViewById<EditText>(R.id.viewChatMessageInput).replace(MentionUser.createSpecialUser(user), includeSpace = false, startAt = -1)
            }
        }
        // The focus runnable is posted even when mentionuser is null, 10 ms after the given delay,
        // so a delay of 0 runs it after 10 ms.
        MainThreadHandler.get().postDelayed(FocusChatInputRunnable(this), delay + 10)
    }

    /**
     * Becomes true after the first bind, so the panel is bound to the view model and watcher only
     * on the first entry into mention mode.
     */
    private var mentionBound = false

    internal val mentionWatcher: MentionWatcher by lazy { MentionWatcher(onMentionModeChanged = { mentionMode: Boolean ->
        val mentionContainer = containerView.findOrInflate<MentionSearchController>(containerView.findViewById<ViewStub>(R.id.viewStubMentionSearchRoot), R.id.viewMentionSearchRoot)
        if (!fragment.reCreated) {
            @Suppress("DeferredResultUnused")
            if (mentionMode) {
                if (!mentionBound) {
                    mentionBound = true
                    mentionContainer?.bind(viewModel, fragment, mentionWatcher)
                }
                mentionContainer?.setVisible(true)
                // refreshData and reset run in coroutines bound to the fragment's lifecycle and
                // are cancelled when it is destroyed.
                fragment.lifecycleScope.launch {
                    mentionContainer?.refreshData()
                }
            } else {
                mentionContainer?.setVisible(false)
                fragment.lifecycleScope.launch {
                    mentionContainer?.reset()
                }
            }
        }else{
            //已重建过了，后续不需要了
            fragment.reCreated = false
        }
    }, onSearch = { query ->
        val mentionContainer = containerView.findOrInflate<MentionSearchController>(containerView.findViewById<ViewStub>(R.id.viewStubMentionSearchRoot), R.id.viewMentionSearchRoot)
        mentionContainer?.search(query)
    }) }
}
