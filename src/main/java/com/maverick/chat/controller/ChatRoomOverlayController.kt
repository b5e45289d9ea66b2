/*
 * Sets up the voice recording and voice playback helpers for the chat room and animates a prompt
 * when the audio play mode changes. The init block gives the view model to a new
 * AudioRecordDelegate and VoiceChatPlayManager and attaches both to voiceRecordView.
 * updateAudioModePrompt always pauses the current media player and resumes it 1.5 seconds later.
 * It fades the prompt in for Speaker mode, at most once per second, or fades it out when the event
 * hides the prompt.
 */
package com.maverick.chat.controller

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.maverick.chat.delegate.AudioRecordDelegate
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.chat.widget.VoiceRecordView
import com.maverick.chatd.manager.AudioPlayModeChanged
import com.maverick.chatd.manager.AudioPlayerManager
import com.maverick.chatd.manager.PlayerModeManager
import com.maverick.chatd.manager.VoiceChatPlayManager
import com.maverick.chatd.viewmodel.ChatRoomViewModel
import com.maverick.lobby.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChatRoomOverlayController(
    fragment: ChatRoomFragment,
    override val containerView: View,
    viewModel: ChatRoomViewModel
) : BaseChatRoomController(fragment, containerView, viewModel) {

    internal val voiceRecordView: VoiceRecordView = containerView.findViewById(R.id.voiceRecordView)
    private val audioModeChangePrompt: ViewGroup = containerView.findViewById<LinearLayout>(R.id.viewAudioModeChangePrompt)

    init {
        // The delegate is created here and kept only through voiceRecordView.
        AudioRecordDelegate(fragment.context).apply {
            this.viewModel = viewModel
            voiceRecordView.audioRecordDelegate = this
        }
        // The play manager also gets the messages view model, and the record view holds the only
        // reference to it.
        VoiceChatPlayManager(fragment).apply {
            chatViewModel = viewModel
            msgsViewModel = this@ChatRoomOverlayController.messagesViewModel
            voiceRecordView.voiceChatPlayManager = this
        }
    }

    /**
     * Time of the last fade-in, used to drop Speaker prompts that arrive within 1000 ms of the
     * previous one.
     */
    private var lastAnimateTime = 0L
    fun updateAudioModePrompt(event: AudioPlayModeChanged) {
        val prompt = event.visible
        val playMode = event.playMode
        val startDelay = event.startDelay

        // This runs on every call, whatever the visibility or mode. The player is read again after
        // the delay rather than reused, and failures from pause or start are only printed.
        fragment.lifecycleScope.launch {
            var mediaPlayer = AudioPlayerManager.getInstance().mediaPlayer
            try {
                mediaPlayer?.pause()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            delay(1500)
            mediaPlayer = AudioPlayerManager.getInstance().mediaPlayer
            try {
                mediaPlayer?.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (prompt) {
            // Only Speaker mode fades the prompt in, and any other mode leaves it as it is.
            when (val mode = playMode) {
                PlayerModeManager.PlayMode.Speaker -> {
                    // For example, a second Speaker event 600 ms after the first fails this check
                    // and shows nothing, while one at 1200 ms animates.
                    if (System.currentTimeMillis() - lastAnimateTime > 1000) {
                        audioModeChangePrompt.animate()
                            .alpha(1f)
                            .withStartAction(ShowViewGroupRunnable(audioModeChangePrompt))
                            .withEndAction(PlayModeRunnable(mode))
                            .setStartDelay(startDelay)
                            .setDuration(500)
                            .start()
                        lastAnimateTime = System.currentTimeMillis()
                    }
                }
                else -> {
                }
            }
        } else {
            // Fading out is not throttled and uses the event's start delay.
            audioModeChangePrompt.animate()
                .alpha(0f)
                .withEndAction(HideViewGroupRunnable(audioModeChangePrompt))
                .setStartDelay(startDelay)
                .setDuration(500)
                .start()
        }
    }
}
