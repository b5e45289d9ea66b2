/*
 * Binds one voice message row in a chat list. onCreateView inflates the layout, caches the child
 * views and creates the send-status delegate. onBindView then sets opacity and the failure icon
 * from the send state, pins the bubble to one side with a ConstraintSet, and hands off to a
 * private-chat or group-chat routine that sets background, width, icon, spinner and duration text.
 * Taps post a play event, long presses open a menu popup, and the failure icon forwards resend
 * taps no more than once every 2000 ms. onCreateView must run before onBindView, because every
 * cached view is force-unwrapped there.
 */
package com.maverick.chat.viewholder

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.message.download.PeekDownloadManager
import com.maverick.base.modules.RoomModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.util.StringUtils
import com.maverick.base.util.chat.ChatType
import com.maverick.chatd.manager.AudioPlayerManager
import com.maverick.common.chat.data.ChatData
import com.maverick.common.chat.delegate.ChatMsgHandleDelegate
import com.maverick.common.chat.delegate.ChatSendStatusDelegate
import com.maverick.common.widget.ChatMenuPopup
import com.maverick.lobby.R
import toast.ToastUtils
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import app.chat.PlayVoiceEvent
import listener.ChatItemClickListener

/**
 * Holder for voice messages, used for both private and group chats, sharing base-class helpers
 * such as getTextColor, the background setters, showReportWin and chatPopView.
 */
class VoiceMessageHolder(
    override val fragment: BaseFragment,
    group: ViewGroup,
    override val spec: IChatHolderSpec,
    override val chatItemClickListener: ChatItemClickListener?
) : MessageHolder(fragment, group, spec, chatItemClickListener) {

    private lateinit var view: View
    private var tvVoiceDuration: TextView? = null
    private var viewVoiceMsgRoot: ConstraintLayout? = null
    private var viewVoiceMessageContent: RelativeLayout? = null
    private var ivChatVoice: ImageView? = null
    private var progressBar: MaterialProgressBar? = null
    private var viewSendFailure: View? = null
    private var sendStatusDelegate: ChatSendStatusDelegate? = null
    /**
     * Time of the last resend tap that passed the interval check in onBindView, set from
     * System.currentTimeMillis(); it starts at 0.
     */
    private var lastClickResendTime: Long = 0

    private val delegate: ChatMsgHandleDelegate = ChatMsgHandleDelegate()

    companion object {
        // Cap on mediaDuration for bubble width: a value at or above this gives the full variable
        // width.
        private const val VOICE_MESSAGE_MAX_DURATION = 60f
        // Fixed part of the bubble width in pixels; the duration-based width is added on top of
        // it.
        private val VOICE_MESSAGE_CONTENT_MIN_WIDTH = dp(56)
    }

    /**
     * Empty or null ids are replaced by "" before the call, so the id !! never throws; only a null
     * mediaInfo fails here.
     */
    private fun downloadVoice(message: Chat) {
        PeekDownloadManager.downloadPeek(
            message.chatId,
            (if (TextUtils.isEmpty(message.messageIdServer)) "" else message.messageIdServer)!!,
            message.mediaInfo!!,
            (if (TextUtils.isEmpty(message.messageIdClient)) "" else message.messageIdClient)!!
        )
    }

    /**
     * Passes the duration both as the format argument and as its plain string to
     * getFormattedString.
     */
    private fun getDurationShowString(duration: Int): String {
        return getFormattedString(
            AppContext.getContext(),
            R.string.media_duration,
            arrayOf(duration),
            duration.toString()
        )
    }

    /**
     * Spinner tint: black over a custom chat background, otherwise the green colour also used for
     * incoming duration text.
     */
    private val progressColorRes: Int
        get() = if (spec.hasChatBg()) R.color.colorBlack else R.color.color_FF34FF60

    /**
     * Plays only when an audio URL exists and the file is downloaded. During an active room a
     * conflict toast is shown instead. Otherwise a PlayVoiceEvent goes on RxBus, and its
     * subscriber does the actual playback.
     */
    private fun onItemClick(message: Chat) {
        if (!TextUtils.isEmpty(getUrl(message)) && message.isMediaFileDownloaded()) {
            if (RoomModule.getService().isInActiveRoom()) {
                ToastUtils.showToast(context, context.getString(R.string.chat_toast_play_audio_conflict))
            } else {
                RxBus.getInstance().bus.onNext(PlayVoiceEvent(message))
            }
        }
    }

    /**
     * Stops any running frame animation before clearing the background, so a recycled row showing
     * the playing state goes static. The icon is black on a chat background, else white for own
     * messages and green for others.
     */
    private fun setupVoiceChatImage(isSelf: Boolean) {
        val animDrawable = ivChatVoice!!.background as AnimationDrawable?
        animDrawable?.stop()
        ivChatVoice!!.setBackgroundResource(0)
        if (spec.hasChatBg()) {
            ivChatVoice!!.setImageResource(R.drawable.ic_chat_voice_black3)
        } else {
            if (isSelf) {
                ivChatVoice!!.setImageResource(R.drawable.ic_chat_voice_white3)
            } else {
                ivChatVoice!!.setImageResource(R.drawable.ic_chat_voice_green)
            }
        }
    }

    /**
     * No menu while a message is sending or has failed. The keyboard is hidden before the block
     * check, so it hides even when the chat is blocked. Delete is offered only for sent messages,
     * report always. The popup is kept in chatPopView and anchored to the bubble.
     */
    private fun showChatPopView(message: Chat) {
        if (message.mySending || message.myFailedToSend) {
            return
        }
        fragment?.activity?.let { KeyboardUtils.hideKeyboard(it) }
        if (spec.viewModel.isChatBlocked.value == true) {
            return
        }
        val deletable = if (message.hasSent) {
            { it: Chat -> deleteChatText(message) }
        } else {
            null
        }
        val popup = ChatMenuPopup(context, message)
        popup.bindMenuActions(
            onDelete = deletable,
            onReport = { this.showReportWin() }
        )
        chatPopView = popup
        popup.showNearAnchor(viewVoiceMessageContent!!)
    }

    /**
     * Clears the static image and sets a frame drawable as background. The non-null cast expects
     * each of these backgrounds to be an AnimationDrawable, which setupVoiceChatImage later stops
     * and clears.
     */
    private fun startVoicePlayingAnimation(isSelf: Boolean) {
        ivChatVoice!!.setImageResource(0)
        if (spec.hasChatBg()) {
            ivChatVoice!!.setBackgroundResource(R.drawable.chat_voice_playing_black_frame)
        } else {
            if (isSelf) {
                ivChatVoice!!.setBackgroundResource(R.drawable.chat_voice_playing_white_frame)
            } else {
                ivChatVoice!!.setBackgroundResource(R.drawable.chat_voice_playing_green_frame)
            }
        }
        val animDrawable = ivChatVoice!!.background as AnimationDrawable
        animDrawable.start()
    }

    /**
     * Group-chat binding. The neighbouring items let the background reflect grouping with adjacent
     * messages. Unlike the private routine, it never starts a download itself and does not check
     * mediaFileCopyPath.
     */
    private fun updateUIGroupChat(
        msgList: List<ChatData>,
        message: Chat,
        position: Int,
        isSelf: Boolean
    ) {
        val item = msgList[position]
        val prevItem = if (position > 0) msgList[position - 1] else null
        val nextItem = if (position + 1 < msgList.size) msgList[position + 1] else null
        val textColor = getTextColor(isSelf)
        setGroupChatBackground(viewVoiceMessageContent!!, prevItem, item, nextItem)
        tvVoiceDuration!!.setTextColor(textColor)
        progressBar!!.indeterminateDrawable.setColorFilter(
            ContextCompat.getColor(context, progressColorRes),
            PorterDuff.Mode.SRC_IN
        )
        updateVoiceMessageContentWidth(message)
        updateVoiceChatImageView(message, isSelf)
        // An empty URL means no uploaded audio yet: the spinner replaces the icon and duration.
        // For an unsent message the delegate handles auto-resend, else a static green icon is
        // shown.
        if (TextUtils.isEmpty(getUrl(message))) {
            updateUiForTransferingData()
            if (!message.hasSent) {
                if (message.needAutoResend()) {
                    progressBar!!.visibility = View.VISIBLE
                    ivChatVoice!!.visibility = View.GONE
                    sendStatusDelegate!!.voiceChatSendingChangeToFailureHandle(
                        fragment,
                        message,
                        progressBar,
                        viewSendFailure,
                        ivChatVoice
                    )
                } else {
                    progressBar!!.visibility = View.GONE
                    ivChatVoice!!.setImageResource(R.drawable.ic_chat_voice_green)
                    ivChatVoice!!.visibility = View.VISIBLE
                }
            }
        } else {
            // With a URL but no downloaded file, the spinner stays. The download is started later
            // in onBindView when a server id exists.
            if (message.isMediaFileDownloaded()) {
                progressBar!!.visibility = View.GONE
                ivChatVoice!!.visibility = View.VISIBLE
                tvVoiceDuration!!.visibility = View.VISIBLE
                tvVoiceDuration!!.text = getDurationShowString(message.mediaDuration)
            } else {
                updateUiForTransferingData()
            }
        }
        viewVoiceMessageContent!!.setPadding(
            DensityUtil.dp2px(12f), DensityUtil.dp2px(8f), DensityUtil.dp2px(12f), DensityUtil.dp2px(8f)
        )

        // Listeners are rebound on every bind so they capture this position's message rather than
        // one from a recycled row.
        viewVoiceMessageContent!!.setOnClickListener {
            onItemClick(message)
        }
        viewVoiceMessageContent!!.setOnLongClickListener {
            showChatPopView(message)
            return@setOnLongClickListener true
        }
    }

    /**
     * Private-chat binding. Duration text is white for own messages and green for others. Showing
     * the duration also needs a non-empty mediaFileCopyPath.
     */
    private fun updateUIPrivateChat(
        msgList: List<ChatData>,
        message: Chat,
        position: Int,
        isSelf: Boolean
    ) {
        val item = msgList[position]
        val prevItem = if (position > 0) msgList[position - 1] else null
        val nextItem = if (position + 1 < msgList.size) msgList[position + 1] else null
        setPrivateChatBackgroundRes(viewVoiceMessageContent!!, prevItem, item, nextItem)
        updateVoiceMessageContentWidth(message)
        updateVoiceChatImageView(message, isSelf)
        if (isSelf) {
            tvVoiceDuration!!.setTextColor(Color.WHITE)
        } else {
            tvVoiceDuration!!.setTextColor(ContextCompat.getColor(context, R.color.color_FF34FF60))
        }
        if (TextUtils.isEmpty(getUrl(message))) {
            updateUiForTransferingData()
            if (!message.hasSent) {
                if (message.needAutoResend()) {
                    progressBar!!.visibility = View.VISIBLE
                    ivChatVoice!!.visibility = View.GONE
                    sendStatusDelegate!!.voiceChatSendingChangeToFailureHandle(
                        fragment,
                        message,
                        progressBar,
                        viewSendFailure,
                        ivChatVoice
                    )
                } else {
                    progressBar!!.visibility = View.GONE
                    ivChatVoice!!.setImageResource(R.drawable.ic_chat_voice_green)
                    ivChatVoice!!.visibility = View.VISIBLE
                }
            }
        } else {
            if (message.isMediaFileDownloaded() && !TextUtils.isEmpty(message.mediaFileCopyPath)) {
                progressBar!!.visibility = View.GONE
                ivChatVoice!!.visibility = View.VISIBLE
                tvVoiceDuration!!.visibility = View.VISIBLE
                tvVoiceDuration!!.text = getDurationShowString(message.mediaDuration)
            } else {
                updateUiForTransferingData()
                // Starts a download here as well as through the check at the end of onBindView, so
                // a bind can request the same file twice.
                downloadVoice(message)
            }
        }
        viewVoiceMessageContent!!.setPadding(
            DensityUtil.dp2px(12f), DensityUtil.dp2px(8f), DensityUtil.dp2px(12f), DensityUtil.dp2px(8f)
        )
        viewVoiceMessageContent!!.setOnClickListener {
            onItemClick(message)
        }
        viewVoiceMessageContent!!.setOnLongClickListener {
            showChatPopView(message)
            return@setOnLongClickListener true
        }
    }

    /**
     * Loading state: the spinner replaces both the voice icon and the duration text.
     */
    private fun updateUiForTransferingData() {
        progressBar!!.visibility = View.VISIBLE
        ivChatVoice!!.visibility = View.GONE
        tvVoiceDuration!!.visibility = View.GONE
    }

    /**
     * Animates only the message the view model reports as playing. A paused player shows the
     * static icon. An IllegalStateException from querying the player counts as not paused, so the
     * animation starts.
     */
    private fun updateVoiceChatImageView(message: Chat, isSelf: Boolean) {
        if (spec.messagesViewModel.isPlayingMessage(message)) {
            val instance = AudioPlayerManager.getInstance()
            // paused: a player exists, is not playing and has already advanced
            val pause: Boolean = try {
                val mediaPlayer = instance.mediaPlayer
                // A position above 1 separates a pause from a player that has not started yet.
                mediaPlayer != null && !mediaPlayer.isPlaying && instance.mediaPlayer.currentPosition > 1
            } catch (e: IllegalStateException) {
                false
            }
            if (pause) {
                setupVoiceChatImage(isSelf)
            } else {
                startVoicePlayingAnimation(isSelf)
            }
        } else {
            setupVoiceChatImage(isSelf)
        }
    }

    /**
     * The variable width is the screen width minus 110dp and the minimum width, scaled by
     * duration/60 clamped to 0..1. Example: 1080 px screen at density 3 gives 750, minus 168 is
     * 582; a duration of 30 gives 291, so the width is 459. Unsent messages that are not
     * auto-resending also subtract the failure icon and twice its margin (icon 60 px, margin 15 px
     * gives 492, so 168 + 246 = 414), leaving room for the icon.
     */
    private fun updateVoiceMessageContentWidth(message: Chat) {
        val screenWidth: Int = DensityUtil.getScreenWidth(context) - dp(110)
        val screenWidth2 = screenWidth - VOICE_MESSAGE_CONTENT_MIN_WIDTH
        val sendFailureIconSize =
            context.resources.getDimensionPixelSize(R.dimen.chat_send_fail_icon_size)
        val sendFailureIconMargin =
            context.resources.getDimensionPixelSize(R.dimen.chat_send_fail_icon_margin_content)
        val screenWidth3 =
            (screenWidth2 - sendFailureIconSize - 2 * sendFailureIconMargin).toFloat()
        val screenWidth4 = screenWidth2.toFloat()
        val params = viewVoiceMessageContent!!.layoutParams
        val durationWidth2 =
            Math.max(
                0f,
                Math.min(1f, message.mediaDuration.toFloat() / VOICE_MESSAGE_MAX_DURATION)
            ) * screenWidth4
        // Sent or auto-resending messages keep the failure icon invisible, so they use the full
        // width.
        val durationWidth3 = if (message.hasSent || (message.needAutoResend())) {
            durationWidth2
        } else {
            Math.max(
                0f,
                Math.min(1f, message.mediaDuration.toFloat() / VOICE_MESSAGE_MAX_DURATION)
            ) * screenWidth3
        }
        params.width = VOICE_MESSAGE_CONTENT_MIN_WIDTH + durationWidth3.toInt()
        viewVoiceMessageContent!!.layoutParams = params
    }

    /**
     * Throws if mediaInfo is null. It may return null or empty when no audio URL is stored yet.
     */
    fun getUrl(message: Chat): String? {
        val mediaInfo = message.mediaInfo
        return mediaInfo!!.audio
    }

    override fun onBindView(msgList: List<ChatData>, message: Chat, position: Int, isSelf: Boolean) {
        // Private chat is detected by comparing dayNumber with the ordinal of
        // ChatType.PRIVATE_CHAT. Every other value takes the group path.
        val isPrivate = spec.chatIdInfo.dayNumber == ChatType.PRIVATE_CHAT.ordinal
        // Unsent messages are drawn at half opacity. The failure icon shows only when no
        // auto-resend is pending, and INVISIBLE keeps its space in the layout.
        if (!message.hasSent) {
            viewVoiceMessageContent!!.alpha = 0.5f
            if (message.needAutoResend()) {
                viewSendFailure!!.visibility = View.INVISIBLE
            } else {
                viewSendFailure!!.visibility = View.VISIBLE
            }
        } else {
            viewVoiceMessageContent!!.alpha = 1f
            viewSendFailure!!.visibility = View.INVISIBLE
        }

        // 动态更改布局 左右对齐
        val cs = ConstraintSet()
        cs.clone(viewVoiceMsgRoot)
        if (isSelf) {
            cs.clear(viewVoiceMessageContent!!.id, ConstraintSet.END)
            cs.setMargin(viewVoiceMessageContent!!.id, ConstraintSet.START, 0)
            cs.setMargin(
                viewVoiceMessageContent!!.id,
                ConstraintSet.END,
                context.resources.getDimensionPixelSize(R.dimen.chat_send_content_margin)
            )
            cs.connect(
                viewVoiceMessageContent!!.id,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START
            )
        } else {
            cs.clear(viewVoiceMessageContent!!.id, ConstraintSet.START)
            cs.setMargin(viewVoiceMessageContent!!.id, ConstraintSet.END, 0)
            cs.setMargin(
                viewVoiceMessageContent!!.id,
                ConstraintSet.START,
                context.resources.getDimensionPixelSize(R.dimen.chat_send_content_margin)
            )
            cs.connect(
                viewVoiceMessageContent!!.id,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END
            )
        }
        // Both branches apply the same constraint set. Only the routine that styles the bubble
        // differs.
        if (isPrivate) {
            // 私聊
            cs.applyTo(viewVoiceMsgRoot)
            updateUIPrivateChat(msgList, message, position, isSelf)
        } else {
            // 群聊
            cs.applyTo(viewVoiceMsgRoot)
            updateUIGroupChat(msgList, message, position, isSelf)
        }
        // Requests the file when it is not yet downloaded, there is media info and a server id
        // exists. A null messageIdClient makes the !! throw here.
        if (!message.isMediaFileDownloaded()) {
            val mediaInfo = message.mediaInfo
            if (mediaInfo != null && !TextUtils.isEmpty(message.messageIdServer)) {
                PeekDownloadManager.downloadPeek(
                    message.chatId,
                    message.messageIdServer!!,
                    mediaInfo,
                    message.messageIdClient!!
                )
            }
        }
        // Resend taps within 2000 ms of the last accepted one are ignored. The failure view,
        // spinner and icon are passed to the listener along with the position and message.
        viewSendFailure!!.setOnClickListener {
            if (StringUtils.isEnoughIntervalPassed(lastClickResendTime, 2000)) {
                lastClickResendTime = System.currentTimeMillis()
                chatItemClickListener?.onChatItemClick(
                    null,
                    viewSendFailure,
                    progressBar,
                    ivChatVoice,
                    null,
                    0,
                    3,
                    position,
                    message
                )
            }
        }
    }

    /**
     * Must run before any bind. It inflates without attaching, caches each child view and creates
     * the send-status delegate that the update routines force-unwrap.
     */
    override fun onCreateView(parent: ViewGroup): View {
        view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_private_chat_voice_msg, parent, false)
        viewVoiceMessageContent = view.findViewById(R.id.viewVoiceMessageContent)
        viewVoiceMsgRoot = view.findViewById(R.id.viewVoiceMsgRoot)
        tvVoiceDuration = view.findViewById(R.id.tvVoiceDuration)
        ivChatVoice = view.findViewById(R.id.ivChatVoice)
        progressBar = view.findViewById(R.id.progressBar)
        viewSendFailure = view.findViewById(R.id.viewSendFailure)
        sendStatusDelegate = ChatSendStatusDelegate()
        return view
    }

    /**
     * Thin wrappers over ChatMsgHandleDelegate. Of these, only deleteChatText is used in this
     * holder, through the popup's delete action.
     */
    fun copyChatText(text: String?) {
        delegate.copyToClipboard(text)
    }

    fun deleteChatText(message: Chat) {
        delegate.handleChat(message)
    }

    fun forwardChat(baseActivity: BaseActivity, message: Chat) {
        delegate.forwardChat(baseActivity, message)
    }

    fun saveImage(baseActivity: BaseActivity, imageUrl: String) {
        delegate.saveImage(baseActivity, imageUrl)
    }

    fun saveVideo(baseActivity: BaseActivity, videoUrl: String) {
        delegate.saveVideo(baseActivity, videoUrl)
    }
}
