/*
 * Shows an overlay that follows a hold-to-talk voice recording, driven by callbacks from an
 * AudioRecordDelegate. Callers assign audioRecordDelegate, and optionally voiceChatPlayManager,
 * then call bindToSoundLayout. That method wires the delegate into a SoundLinearLayout and
 * installs a listener on it. The listener shows the overlay when recording starts, switches it
 * between a green send state and a red cancel state, and scales the avatar halo with the input
 * level. Near the time limit it shows a countdown, and it hides everything on stop. The record
 * button's view tag is the only state the callbacks share.
 */
package com.maverick.chat.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.kotlin_ext.getColorCompat
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.AccountManager
import com.maverick.chat.delegate.AudioRecordDelegate
import com.maverick.chat.delegate.AudioRecordListener
import com.maverick.chatd.manager.VoiceChatPlayManager
import com.maverick.lobby.R
import toast.ToastUtils
import kotlin.math.max

class VoiceRecordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val TAG by lazy { javaClass.canonicalName }

    /**
     * Read once, in bindToSoundLayout. If it is assigned afterwards, it neither reaches the sound
     * layout nor gets this view's listener, and if it is null at that point no callback updates
     * the overlay.
     */
    var audioRecordDelegate: AudioRecordDelegate? = null
    var voiceChatPlayManager:VoiceChatPlayManager? = null
    init {
        // Inflates the record layout with this view as its parent, so every findViewById below
        // searches that layout.
        LayoutInflater.from(context).inflate(R.layout.chat_record_view, this, true)
    }

    /**
     * Loads the current user's photo into the avatar as a circle, then hands the delegate to the
     * sound layout and sets this view's listener on it. Call it only after audioRecordDelegate is
     * assigned.
     */
    fun bindToSoundLayout(b: SoundLinearLayout) {
        GlideUtils.with(findViewById<ImageView>(R.id.imageAvatar))
            .load(AccountManager.currentUser.profilePhoto)
            .apply(RequestOptions.circleCropTransform())
            .into(findViewById<ImageView>(R.id.imageAvatar))
        b.setAudioRecordDelegate(audioRecordDelegate)
        // A long press asks the stored delegate to start recording; returning false leaves the
        // event unconsumed.
        b.setOnLongClickListener {
            audioRecordDelegate?.startRecording()
            false
        }
        findViewById<FrameLayout>(R.id.viewCover).setOnClickListener(DebouncedCoverClickListener(false,
            findViewById<FrameLayout>(R.id.viewCover),500,false))

        audioRecordDelegate?.listener = object :AudioRecordListener{
            override fun onCancelableChanged(isCancel: Boolean) {
                // The tag doubles as a state flag: null means the green send state and 1 means the
                // red cancel state. Only a change of state repaints. For example, isCancel true
                // with a null tag turns the view red and sets the tag to 1, and a second true call
                // then does nothing.
                val isTalking = findViewById<RelativeLayout>(R.id.btnRecord).tag == null
                if(isTalking && isCancel){
                    findViewById<TextView>(R.id.textHint).text =   context.getString(R.string.chat_voice_cancel_reminder)
                    findViewById<TextView>(R.id.textHint).setTextColor(getColorCompat(context,R.color.color_FFFF2E48))
                    findViewById<ImageView>(R.id.imageAvatarBackground).setBackgroundResource(R.drawable.img_chat_voice_red_bg)
                    findViewById<RelativeLayout>(R.id.btnRecord).setBackgroundResource(R.drawable.chat_view_record_red_bg)
                    findViewById<RelativeLayout>(R.id.btnRecord).tag = 1
                }else if(!isTalking && !isCancel){
                    findViewById<TextView>(R.id.textHint).text =   context.getString(R.string.chat_voice_send_reminder)
                    findViewById<TextView>(R.id.textHint).setTextColor(getColorCompat(context,R.color.color_FF34FF60))
                    findViewById<ImageView>(R.id.imageAvatarBackground).setBackgroundResource(R.drawable.img_chat_voice_green_bg)
                    findViewById<RelativeLayout>(R.id.btnRecord).setBackgroundResource(R.drawable.chat_view_record_green_bg)
                    findViewById<RelativeLayout>(R.id.btnRecord).tag = null
                }
            }

            // The halo behind the avatar grows and shrinks evenly with the factor the delegate
            // reports.
            override fun onAmplitudeChanged(scale: Float) {
                findViewById<ImageView>(R.id.imageAvatarBackground).scaleX = scale
                findViewById<ImageView>(R.id.imageAvatarBackground).scaleY = scale
            }

            override fun onClick() {
                ToastUtils.showToast(context,context.getString(R.string.chat_voice_hold_talk_button))

            }


            // The hold delay has passed: recording starts through the sound layout's own
            // delegate rather than the stored one.
            override fun onRecordingTick() {
                b.mAudioRecordDelegate?.startRecording()
            }

            override fun onRemainingTimeChanged(millisTillFinished: Long) {
                // With under six seconds left, the avatar gives way to a whole-second count: 5400
                // ms shows 5 and 800 ms shows 0. The max call keeps a negative remainder such as
                // -1500 ms from showing -1.
                if(millisTillFinished<6000){
                    findViewById<TextView>(R.id.textTimeCount).text = max(0L,millisTillFinished/1000).toString()
                    findViewById<TextView>(R.id.textTimeCount).setVisible(true)
                    findViewById<ImageView>(R.id.imageAvatar).setVisible(false)
                }
            }

            // Resets to the green send state with a null tag, so onCancelableChanged starts from
            // the talking state whatever the last recording ended in.
            override fun onRecordingStarted() {
                findViewById<RelativeLayout>(R.id.viewChatRecordRoot).setBackgroundColor(getColorCompat(context,R.color.colorBlack_70))
                findViewById<FrameLayout>(R.id.viewCover).setVisible(true)
                findViewById<LinearLayout>(R.id.viewRecordPlaceholder).setVisible(true)
                findViewById<ImageView>(R.id.imageAvatar).setVisible(true)
                findViewById<ImageView>(R.id.imageAvatarBackground).setVisible(true)
                findViewById<TextView>(R.id.textTimeCount).setVisible(false)
                findViewById<TextView>(R.id.textHint).setVisible(true)
                findViewById<RelativeLayout>(R.id.btnRecord).setVisible(true)
                findViewById<RelativeLayout>(R.id.btnRecord).setBackgroundResource(R.drawable.chat_view_record_green_bg)
                findViewById<TextView>(R.id.textHint).text = context.getString(R.string.chat_voice_send_reminder)
                findViewById<TextView>(R.id.textHint).setTextColor(getColorCompat(context,R.color.color_FF34FF60))
                findViewById<ImageView>(R.id.imageAvatarBackground).setBackgroundResource(R.drawable.img_chat_voice_green_bg)
                findViewById<RelativeLayout>(R.id.btnRecord).tag = null
                // Stops any voice message that is playing so it does not sound during the
                // recording; nothing happens if no manager was assigned.
                voiceChatPlayManager?.stopPlayback()
            }

            // Hides the whole overlay and clears the dim background; the tag is left as it is and
            // is reset by the next onRecordingStarted.
            override fun onRecordingStopped() {
                findViewById<RelativeLayout>(R.id.viewChatRecordRoot).setBackgroundColor(Color.TRANSPARENT)
                findViewById<FrameLayout>(R.id.viewCover).setVisible(false)
                findViewById<LinearLayout>(R.id.viewRecordPlaceholder).setVisible(false)
                findViewById<ImageView>(R.id.imageAvatar).setVisible(false)
                findViewById<ImageView>(R.id.imageAvatarBackground).setVisible(false)
                findViewById<TextView>(R.id.textTimeCount).setVisible(false)
                findViewById<TextView>(R.id.textHint).setVisible(false)
                findViewById<RelativeLayout>(R.id.btnRecord).setVisible(false)
                findViewById<RelativeLayout>(R.id.btnRecord).setBackgroundResource(R.drawable.chat_view_record_red_bg)
                findViewById<TextView>(R.id.textHint).setTextColor(getColorCompat(context,R.color.color_FF34FF60))



            }
        }
    }

}
