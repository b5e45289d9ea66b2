/*
 * Draws a chat row where one user replied to another's moment, with the moment's cover image above
 * reply text that TextMessageHolder binds. initOnCreateView inflates the layout once and caches
 * its views. Each initOnBindView first lets the superclass bind the text. It then picks the side,
 * bar and tip text from isReceive and hands the cover to initFeedReplyData. That path tags the
 * image view with a per-message id, resets the status views and, unless the moment is past its
 * day, starts a Glide load whose listener touches the views only while the tag still matches.
 */
package com.maverick.chat.viewholder

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.entity.feed.Feed
import com.maverick.base.kotlin_ext.isVisible
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.base.kotlin_ext.singleClick
import com.maverick.base.modules.FeedModule
import com.maverick.base.util.chat.ChatType
import com.maverick.common.chat.data.ChatData
import com.maverick.common.chat.delegate.ChatMediaDelegate
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.lobby.R
import java.util.LinkedList
import app.chat.format.DimenUtil
import listener.ChatItemClickListener

class ChatFeedReplyMessageHolder(
    override val fragment: BaseFragment,
    parent: ViewGroup,
    override val spec: IChatHolderSpec,
    override val chatItemClickListener: ChatItemClickListener
) : TextMessageHolder(fragment, parent, spec, chatItemClickListener) {

    /**
     * Names the image tag of a message, so a recycled view drops a load meant for another one.
     */
    private val mediaDelegate = ChatMediaDelegate()

    // init view
    private lateinit var viewItemRoot: LinearLayout
    /**
     * Like viewItemRoot above, these views are assigned only in initOnCreateView, so any bind that
     * runs before it throws UninitializedPropertyAccessException.
     */
    private lateinit var viewMarginTop: View
    private lateinit var viewReplyMediaRoot: LinearLayout
    private lateinit var tvReplyTip: TextView
    private lateinit var viewReceiveBarRoot: View
    private lateinit var viewReceiveBar: View
    private lateinit var viewSentBarRoot: View
    private lateinit var viewSentBar: View
    private lateinit var viewImageRoot: View
    private lateinit var viewBigImage: ImageView
    private lateinit var viewLoading: View
    private lateinit var viewLoadFail: View
    private lateinit var viewExpired: View

    /**
     * Order matters here: the tag is set before the load starts, so the Glide listener can compare
     * against it, and the status views are reset before the load can change them.
     */
    private fun initFeedReplyData(entity: Chat, isReceive: Boolean) {

        val viewBigImageTag = getTagByChat(entity)
        // The cover URL becomes the bigImageUrl that showCoversThumb loads.
        val thumbUrl = entity.feedCover

        // 给viewBigImage设置tag
        initImageViewTag(viewBigImageTag, viewBigImage)

        // Both branches assign alpha, so a recycled view never keeps the dimmed state of an unsent
        // message.
        if (!entity.hasSent) {
            viewImageRoot.alpha = 0.5f
        } else {
            viewImageRoot.alpha = 1f
        }
        // init ui
        initViewVisibleStatus(entity, viewBigImageTag, viewBigImage, viewExpired, viewLoading, viewLoadFail)

        // An expired moment starts no load; its image view was already hidden by
        // initViewVisibleStatus.
        if (!isExpired(entity)) {
            showCoversThumb(context, viewBigImageTag, entity, thumbUrl, viewBigImage, viewLoading, viewLoadFail, viewExpired)
        }

        // The handler is rebound on every bind, so a tap always previews the message currently
        // shown.
        viewBigImage.singleClick {
            toPreview(entity)
        }
        viewExpired.singleClick { }
    }

    /**
     * Returns early when chat.isFeedExpired() is true, which is a separate check from isExpired
     * below. Otherwise it builds a Feed from the sender and media fields stored on the chat.
     */
    fun toPreview(chat: Chat) {
        if (chat.isFeedExpired()) {
            return
        }
        // A one-element list, so the preview opens at index 0 on this moment.
        val feedList: MutableList<Feed> = LinkedList()
        val feedId = chat.feedId
        val cover = chat.feedCover
        val video = chat.feedVideo
        val head = chat.feedSenderUserHead
        val movingAvatar = chat.feedSenderMovingUserHead
        val nick = chat.feedSenderUserNick
        val uid = chat.feedSenderUserId
        val createTime = chat.feedCreateTime
        feedList.add(
            Feed(
                feedId,
                "",
                cover,
                video,
                "{}",
                "",
                "",
                userId = uid,
                userAvatar = head,
                userMovingAvatar = movingAvatar,
                userName = nick,
                createTime = createTime,
            )
        )
        FeedModule.service.launchFeedPreview(feedList, 0)
    }

    /**
     * The result is written to the image view's tag and later compared in the Glide listener, so
     * every bind of the same message must resolve the same string.
     */
    fun getTagByChat(chat: Chat): String {
        return mediaDelegate.resolveMessageId(chat)
    }

    fun initImageViewTag(tag: String, viewBigImage: ImageView) {
        viewBigImage.tag = tag
    }

    /**
     * An expired moment shows only its expired view; otherwise the cover loads with the spinner
     * up until it is done.
     */
    fun initViewVisibleStatus(
        chat: Chat,
        tag: String?,
        viewBigImage: ImageView,
        viewExpired: View,
        viewLoading: View,
        viewLoadFail: View
    ) {
        val expired = isExpired(chat)
        viewExpired.setVisibleOrGone(expired)
        viewBigImage.setVisibleOrGone(!expired)
        viewLoading.setVisibleOrGone(!expired)
        // The fail view is hidden on every bind, because a recycled holder may still show the
        // previous message's load failure.
        viewLoadFail.setVisibleOrGone(false)
    }

    /** A moment can be viewed for a day after it was posted. */
    fun isExpired(chat: Chat): Boolean {
        val createTime = chat.feedCreateTime
        // createTime is in seconds. With createTime 1000, the moment expires once the current time
        // in seconds reaches 87400, since 87400 − 1000 = 86400. A createTime of 0 or below is
        // never treated as expired.
        return createTime > 0 && System.currentTimeMillis() / 1000 - createTime >= 24 * 60 * 60
    }

    /**
     * Only the loading and fail views change here. viewExpired and chat are accepted but not read.
     */
    fun showCoversThumb(
        context: Context,
        tag: String?,
        chat: Chat,
        bigImageUrl: String,
        viewBigImage: ImageView,
        viewLoading: View,
        viewLoadFail: View,
        viewExpired: View
    ) {
        // A recycled view may show another message by the time the load ends; its tag tells.
        GlideUtils.with(viewBigImage)
            .load(bigImageUrl)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    if (viewBigImage.tag == tag) {
                        viewLoading.setVisibleOrGone(false)
                        viewLoadFail.setVisibleOrGone(true)
                    }
                    // Returning false lets Glide go on with its normal failure handling on the
                    // target.
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    if (viewBigImage.tag == tag) {
                        viewLoading.setVisibleOrGone(false)
                        viewLoadFail.setVisibleOrGone(false)
                    }
                    // Returning false lets Glide put the drawable into viewBigImage itself; the
                    // listener only updates the status views.
                    return false
                }
            })
            .into(viewBigImage)
    }

    /**
     * Inflates with attachToRoot false, as a RecyclerView holder needs, then caches every child
     * view, including the superclass's text views.
     */
    override fun initOnCreateView(parent: ViewGroup): View {
        val context = parent.context
        // Both chat types currently share the same layout
        val layoutId = if (spec.getChatIdInfo().dayNumber == ChatType.PRIVATE_CHAT.ordinal) {
            R.layout.item_private_chat_feed_reply_msg
        } else {
            R.layout.item_private_chat_feed_reply_msg
        }
        view = LayoutInflater.from(context)
            .inflate(
                layoutId,
                parent,
                false
            )
        view.run {
            viewItemRoot = findViewById(R.id.viewItemRoot)
            viewMarginTop = findViewById(R.id.viewMarginTop)
            viewReplyMediaRoot = findViewById(R.id.viewReplyMediaRoot)
            tvReplyTip = findViewById(R.id.tvReplyTip)
            viewReceiveBarRoot = findViewById(R.id.viewReceiveBarRoot)
            viewReceiveBar = findViewById(R.id.viewReceiveBar)
            viewSentBarRoot = findViewById(R.id.viewSentBarRoot)
            viewSentBar = findViewById(R.id.viewSentBar)
            viewImageRoot = findViewById(R.id.viewImageRoot)
            viewBigImage = findViewById(R.id.viewBigImage)
            viewLoading = findViewById(R.id.viewLoading)
            viewLoadFail = findViewById(R.id.viewLoadFail)
            viewExpired = findViewById(R.id.viewExpired)
            // These fields belong to TextMessageHolder and must be found in this layout too,
            // because the superclass bind writes to them.
            viewMessageRoot =
                findViewById(R.id.viewMessageRoot)
            tvMessageContent = findViewById(R.id.tvMessageContent)
            viewSendFailure = findViewById(R.id.viewSendFailure)
            progressSending = findViewById(R.id.progressSending)
        }

        // Makes links in the message text respond to taps.
        tvMessageContent.movementMethod = LinkMovementMethod.getInstance()
        return view
    }

    override fun initOnBindView(msgList: List<ChatData>, message: Chat, position: Int, isReceive: Boolean) {
        // Runs first so the superclass has decided whether viewMessageTimeSent is visible before
        // it is read just below.
        super.initOnBindView(msgList, message, position, isReceive)
        // When a time header shows above the row, the extra top spacer is dropped so the two gaps
        // do not add up.
        if (viewMessageTimeSent?.isVisible == true) {
            viewMarginTop.setVisibleOrGone(false)
        } else {
            viewMarginTop.setVisibleOrGone(true)
        }

        // Received replies sit at the start with the receive bar; sent ones sit at the end with
        // the sent bar. The tip text switches to match.
        if (isReceive) {
            viewReceiveBarRoot.setVisibleOrGone(true)
            viewSentBarRoot.setVisibleOrGone(false)
            viewItemRoot.gravity = Gravity.START or Gravity.BOTTOM
            viewReplyMediaRoot.gravity = Gravity.START or Gravity.BOTTOM

            tvReplyTip.setText(R.string.chat_replied_to_moment)
        } else {
            viewReceiveBarRoot.setVisibleOrGone(false)
            viewSentBarRoot.setVisibleOrGone(true)
            viewItemRoot.gravity = Gravity.END or Gravity.BOTTOM
            viewReplyMediaRoot.gravity = Gravity.END or Gravity.BOTTOM

            tvReplyTip.setText(R.string.chat_replied_to_friends_moment)
        }

        // The casts assume both bars sit inside FrameLayouts; any other parent would throw
        // ClassCastException.
        val sentLayoutParams = viewSentBar.layoutParams as FrameLayout.LayoutParams
        val receiveLayoutParams = viewReceiveBar.layoutParams as FrameLayout.LayoutParams
        initFeedReplyData(message, isReceive)
        // Both bars get the same bottom margin on every bind. Reassigning layoutParams afterwards
        // makes the views request a new layout with the changed margins.
        sentLayoutParams.bottomMargin = DimenUtil.getDimenPx(R.dimen.chat_roll_call_reply_text_margin_top)
        receiveLayoutParams.bottomMargin = DimenUtil.getDimenPx(R.dimen.chat_roll_call_reply_text_margin_top)
        viewSentBar.layoutParams = sentLayoutParams
        viewReceiveBar.layoutParams = receiveLayoutParams
    }

    /**
     * Reply-to-moment rows cannot be forwarded.
     */
    override fun canForward(): Boolean {
        return false
    }

    /**
     * Marks this row as a media reply for whatever code checks the holder type.
     */
    override fun isMediaReplyMessage() = true
}
