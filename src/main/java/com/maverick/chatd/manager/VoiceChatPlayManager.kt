/*
 * Plays chat voice messages for one fragment, linking AudioPlayerManager playback to the view
 * models, the row updates and the PlayerModeManager routing. playVoiceChat marks the clip as
 * played and either toggles or replaces the current clip. It then turns on routing with audio
 * focus, moves the playing chat held in msgsViewModel.emptyChat to the new chat and redraws both
 * rows. On completion the next unread clip may be posted as an event. The three lateinit fields
 * must be set before any playback and before the fragment first stops, because onStop calls
 * stopPlayback.
 */
package com.maverick.chatd.manager

import android.media.AudioManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.audioManager
import com.maverick.base.thirdparty.RxBus
import com.maverick.chatd.viewmodel.ChatRoomViewModel
import com.maverick.chatd.viewmodel.MessagesViewModel
import com.maverick.common.chat.repository.createChatRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.chat.ChatHolder
import app.chat.ChatMessageHolder
import java.io.File
import com.maverick.base.proto.MessageType
import com.maverick.base.util.AccountManager

class VoiceChatPlayManager(private val fragment: Fragment) : DefaultLifecycleObserver {
    lateinit var chatViewModel: ChatRoomViewModel
    lateinit var msgsViewModel: MessagesViewModel
    lateinit var chatItemsAction: ChatItemsAction

    init {
        fragment.lifecycle.addObserver(this)
    }

    // When a message finishes, a previously unread one in a non-group chat is followed by the next one
    private val audioPlayCallback =
        object : AudioPlayerManager.PlaybackListenerAdapter() {
            // identity is the client message id that was passed to startPlay.
            override fun onCompletion2(identity: String) {
                PlayerModeManager.release()
                chatViewModel.run {
                    fragment.lifecycleScope.launch {
                        // currentMediaRead tells whether the finished clip had already been played
                        // before this run, so replaying an old clip does not chain on.
                        val chat = if (isGroupChat() || currentMediaRead) null else {
                            withContext(Dispatchers.IO) {
                                // The database lookup runs off the main thread.
                                nextUnreadVoiceChat(msgsViewModel.chatIdInfo.chatId, identity)
                            }
                        }
                        if (chat != null) {
                            // The next chat is posted as a ChatHolder event and is not played
                            // here; with no next chat, the playing row is redrawn and reset.
                            RxBus.getInstance().post(ChatHolder(chat))
                        } else {
                            chatItemsAction.updateMessage(msgsViewModel.emptyChat)
                            msgsViewModel.resetChat()
                        }
                    }
                }

            }
        }

    fun playVoiceChat(chat: Chat) {
        // This is read before the flag is set to true below, so the completion callback can tell
        // whether this clip was new.
        chatViewModel.currentMediaRead = chat.isMediaRead
        if (!chat.isMediaRead) {
            chatViewModel.apply {
                chat.isMediaRead = true
                updateChat(chat)
            }
        }
        if (AudioPlayerManager.getInstance().isPlaying()) {
            // Tapping the clip that is already playing stops it instead of restarting it.
            if (msgsViewModel.isSameClientMessage(chat)) {
                stopPlayback()
                return
            } else {
                // The other clip is stopped without a reset, because the playing chat is
                // reassigned below.
                AudioPlayerManager.getInstance().stopPlayback()
            }
        }
        PlayerModeManager.active = true
        audioManager().requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        PlayerModeManager.applyPlayMode()
        // The old playing chat is swapped out and returned, so both rows redraw: the old row loses
        // its playing state and the new row gains it.
        val oldChat = msgsViewModel.run {
            val oldChat = emptyChat
            emptyChat = chat
            oldChat
        }
        chatItemsAction.updateMessage(oldChat)
        chatItemsAction.updateMessage(chat)
        // A null path becomes an empty path, which fails the exists check.
        val file = File(chat.mediaFilePathCopy ?: "")
        if (!file.exists() || !file.isFile) {
            // A missing file is handled as an immediate completion, so routing is released and the
            // next unread clip may still follow.
            audioPlayCallback.onCompletion2("${chat.messageIdClient}")
        } else {
            AudioPlayerManager.getInstance().startPlay(
                "${chat.messageIdClient}",
                file.absolutePath,
                audioPlayCallback
            )
        }
    }

    fun onMessageRemoved(holder: ChatMessageHolder) {
        val player = AudioPlayerManager.getInstance()
        // An IllegalStateException from the player counts as not playing this message.
        val isCurrent = try {
            val url = holder.msg.messageIdClient
            // Playback is keyed by the client message id, the same key that startPlay receives.
            if (url != null && player.mediaPlayer != null && player.isPlayingUrl(url)) {
                true
            } else {
                false
            }
        } catch (e: IllegalStateException) {
            false
        }
        if (isCurrent) {
            stopPlayback()
        }
    }

    /**
     * The first voice message after the one with client id [identity] that is not mine and not
     * played yet, in send order.
     */
    private fun nextUnreadVoiceChat(chatId: String, identity: String): Chat? {
        val chats = createChatRepository().db.chatDao().queryAllByOwner(chatId).sortedBy { it.sendAt }
        val index = chats.indexOfFirst { it.messageIdClient == identity }
        // If the finished message is no longer in the chat, nothing chains.
        if (index < 0) return null
        val me = AccountManager.getUid()
        // For example, with the sorted list [A finished voice, B text, C my voice, D unread voice]
        // and identity A, the result is D.
        return chats.drop(index + 1).firstOrNull {
            it.messageType == MessageType.MESSAGE_TYPE_VOICE.value && !it.isMediaRead && it.fromUserId != me
        }
    }

    fun stopPlayback() {
        // A clip still preparing is not playing yet but holds the listener; it is stopped too.
        if (AudioPlayerManager.getInstance().isPlaying() || AudioPlayerManager.getInstance().listener != null
        ) {
            AudioPlayerManager.getInstance().stopPlayback()
            // 停止媒体播放后，关闭状态
            PlayerModeManager.release()
        }
        // This runs even when nothing was playing, so the playing chat is always cleared.
        chatItemsAction.updateMessage(msgsViewModel.emptyChat)
        msgsViewModel.resetChat()
    }

    override fun onStart(owner: LifecycleOwner) {

    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
        // Leaving the screen ends any playback and releases audio routing.
        stopPlayback()
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    override fun onCreate(owner: LifecycleOwner) {
    }
}
