/*
 * Renders a chat row that replies to a roll call: the reply text comes from the parent
 * TextMessageHolder, and this class adds the roll call's cover images and a tip line.
 * initOnCreateView must run before any bind, because it assigns every lateinit view that
 * initOnBindView and the helpers read. On each bind, the parent binds first. This class then picks
 * the side bar, the alignment and the tip text, and loads images through Glide only while
 * RollCallManager still returns the roll call. Each image load carries a string built from the
 * message tag plus the image URL, the same form that initImageViewTag stores on the two image
 * views.
 */
package com.maverick.chat.viewholder

import android.content.Context
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.entity.peek.PeekPreviewBean
import com.maverick.base.kotlin_ext.isViewShown
import com.maverick.base.kotlin_ext.setViewVisible
import com.maverick.base.manager.contacts.ContactsLogger
import com.maverick.base.modules.PeekUIModule
import com.maverick.base.modules.peek_ui.FromSourceEnum
import com.maverick.base.thirdparty.GlideRequests
import com.maverick.base.util.AppContext
import com.maverick.base.util.chat.ChatType
import com.maverick.common.chat.data.ChatData
import com.maverick.common.chat.delegate.ChatPlainImageLoadTarget
import com.maverick.common.chat.delegate.ChatRollCallImageLoadTarget
import com.maverick.common.chat.delegate.ChatRollCallLogTag
import com.maverick.common.rollcall.RollCallManager
import com.maverick.lobby.R
import app.chat.format.DimenUtil
import listener.ChatItemClickListener

/**
 * Row holder for roll-call replies; it overrides both inflation and binding of TextMessageHolder.
 */
class ChatRollCallReplyMessageHolder(
    override val fragment: BaseFragment,
    parent: ViewGroup,
    override val spec: IChatHolderSpec,
    override val chatItemClickListener: ChatItemClickListener?,
) : TextMessageHolder(fragment, parent, spec, chatItemClickListener) {

    /**
     * Passed to ContactsLogger and to ChatRollCallImageLoadTarget so their log lines share one
     * tag.
     */
    private val logTag: ChatRollCallLogTag = ChatRollCallLogTag()
    private lateinit var viewItemRoot: LinearLayout
    private lateinit var viewMarginTop: View

    private lateinit var viewReplyMediaRoot: LinearLayout
    private lateinit var tvReplyTip: TextView

    /**
     * On every bind exactly one of the two bar roots is visible, chosen by selfSend.
     */
    private lateinit var viewReceiveBarRoot: View
    private lateinit var viewReceiveBar: View
    private lateinit var viewSentBarRoot: View
    private lateinit var viewSentBar: View

    // 卡片回复： 图片型
    private lateinit var viewImageRoot: View
    /**
     * Receives the first Glide load and is the only view here that gets a click listener.
     */
    private lateinit var viewBigImage: ImageView

    // 卡片回复：双图
    private lateinit var viewSmallImageRoot: View
    private lateinit var viewSmallImage: ImageView
    /**
     * Both are reset by initViewVisibleStatus on each bind and then handed to the load target,
     * which owns them until the load ends.
     */
    private lateinit var viewLoading: View
    private lateinit var viewLoadFail: View

    /**
     * Always true for rows built by this holder.
     */
    override fun isMediaReplyMessage(): Boolean {
        return true
    }

    override fun initOnCreateView(parent: ViewGroup): View {
        val c = parent.context
        // The layout is the same for every chat type
        val isPrivateChat = spec.chatIdInfo.dayNumber == ChatType.PRIVATE_CHAT.ordinal

        // Inflated with attachToRoot false, so the returned root is the item view itself rather
        // than the parent.
        val v = LayoutInflater.from(c)
            .inflate(R.layout.item_private_chat_roll_call_reply_msg, parent, false)
        // Stored in the inherited view field, which every findViewById call below reads.
        view = v

        viewItemRoot = view.findViewById(R.id.viewItemRoot)
        viewMarginTop = view.findViewById(R.id.viewMarginTop)
        viewReplyMediaRoot = view.findViewById(R.id.viewReplyMediaRoot)
        tvReplyTip = view.findViewById(R.id.tvReplyTip)
        viewReceiveBarRoot = view.findViewById(R.id.viewReceiveBarRoot)
        viewReceiveBar = view.findViewById(R.id.viewReceiveBar)
        viewSentBarRoot = view.findViewById(R.id.viewSentBarRoot)
        viewSentBar = view.findViewById(R.id.viewSentBar)
        viewImageRoot = view.findViewById(R.id.viewImageRoot)
        viewBigImage = view.findViewById(R.id.viewBigImage)
        viewSmallImageRoot = view.findViewById(R.id.viewSmallImageRoot)
        viewSmallImage = view.findViewById(R.id.viewSmallImage)
        viewLoading = view.findViewById(R.id.viewLoading)
        viewLoadFail = view.findViewById(R.id.viewLoadFail)

        // These four fields are declared in TextMessageHolder; this method must fill them because
        // it builds the row's view itself.
        viewMessageRoot = view.findViewById(R.id.viewMessageRoot)
        tvMessageContent = view.findViewById(R.id.tvMessageContent)
        viewSendFailure = view.findViewById(R.id.viewSendFailure)
        progressSending = view.findViewById(R.id.progressSending)


        // 处理 消息内容
        tvMessageContent.movementMethod = LinkMovementMethod.getInstance()

        return view
    }

    /**
     * Called after initOnCreateView. The super call comes first, so the time label's visibility is
     * already set when the spacer check below reads it.
     */
    override fun initOnBindView(
        msgList: List<ChatData>,
        message: Chat,
        position: Int,
        selfSend: Boolean
    ) {
        super.initOnBindView(msgList, message, position, selfSend)

        // The spacer is hidden only when the time label exists and is shown; a null label counts
        // as not shown, so the spacer appears.
        if (viewMessageTimeSent?.isViewShown() == true) {
            viewMarginTop.setViewVisible(false)
        } else {
            viewMarginTop.setViewVisible(true)
        }

        // With selfSend true, the receive bar root is shown, content aligns to START and the tip
        // is roll_call_replied; otherwise the sent bar root is shown with END alignment and
        // roll_call_replied_to_others.
        if (selfSend) {
            //自己的消息
            viewReceiveBarRoot.setViewVisible(true)
            viewSentBarRoot.setViewVisible(false)
            viewItemRoot.gravity = Gravity.START or Gravity.BOTTOM
            viewReplyMediaRoot.gravity = Gravity.START or Gravity.BOTTOM
            tvReplyTip.setText(R.string.roll_call_replied)
        } else {
            //别人的消息
            viewReceiveBarRoot.setViewVisible(false)
            viewSentBarRoot.setViewVisible(true)
            viewItemRoot.gravity = Gravity.END or Gravity.BOTTOM
            viewReplyMediaRoot.gravity = Gravity.END or Gravity.BOTTOM
            tvReplyTip.setText(R.string.roll_call_replied_to_others)
        }


        val rollCallId = message.rollCallId

        val rollCall = RollCallManager.getRollCall(rollCallId)
        // The casts need both bars to sit directly in FrameLayouts in the layout; any other parent
        // type throws ClassCastException.
        val layoutParamsSentBar = viewSentBar.layoutParams as FrameLayout.LayoutParams
        val layoutParamsReceiveBar = viewReceiveBar.layoutParams as FrameLayout.LayoutParams
        // A found roll call shows the image block and uses the text margin for both bars; a
        // missing one hides the images and uses the tip margin instead.
        if (rollCall != null) {
            viewImageRoot.setViewVisible(true)
            initRollCallData(message, selfSend)

            layoutParamsSentBar.bottomMargin = DimenUtil.getPixelSize(R.dimen.chat_roll_call_reply_text_margin_top)
            layoutParamsReceiveBar.bottomMargin = DimenUtil.getPixelSize(R.dimen.chat_roll_call_reply_text_margin_top)

        } else {
            viewImageRoot.setViewVisible(false)
            layoutParamsSentBar.bottomMargin = AppContext.context.resources.getDimensionPixelSize(R.dimen.chat_roll_call_reply_tip_margin_bottom)
            layoutParamsReceiveBar.bottomMargin = DimenUtil.getPixelSize(R.dimen.chat_roll_call_reply_tip_margin_bottom)

        }

        // Assigning layoutParams back requests a new layout; changing the margin fields alone
        // would not.
        viewSentBar.layoutParams = layoutParamsSentBar
        viewReceiveBar.layoutParams = layoutParamsReceiveBar
    }

    /**
     * Roll-call reply rows cannot be forwarded.
     */
    override fun canForward(): Boolean = false

    /**
     * Picks the image mode and path, tags and resets the views, starts the Glide load, then sets a
     * click listener on viewBigImage with this holder and the roll-call id. Example: incomplete
     * media with rear "r.jpg" and front "" gives isSingleImage false and path "r.jpg". Incomplete
     * media with both images empty, or both set, leaves the path "". Complete media gives
     * isSingleImage true and the rear path.
     */
    private fun initRollCallData(msgVO: Chat, selfSend: Boolean) {
        val rollCallId = msgVO.rollCallId
        val tag = getTagByChat(msgVO)
        val rollCall = RollCallManager.getRollCall(rollCallId)
        // A missing roll call turns both URLs into "", so later string building never sees null
        // here.
        val rearImage = rollCall?.getRearImage() ?: ""
        val frontImage = rollCall?.getFrontImage() ?: ""
        var isSingleImage = true
        var singleImagePath: String = ""

        if (rollCall != null && rollCall.isMediaIncomplete()) {
            isSingleImage = false
            if (rollCall.isMediaIncomplete()) {
                if (!TextUtils.isEmpty(rollCall.getRearImage()) && TextUtils.isEmpty(rollCall.getFrontImage())) {
                    singleImagePath = rollCall.getRearImage()
                } else if (TextUtils.isEmpty(rollCall.getRearImage()) && !TextUtils.isEmpty(rollCall.getFrontImage())) {
                    singleImagePath = rollCall.getFrontImage()
                }
            }
        } else {
            singleImagePath = rearImage
        }

        // 1、设置 后置图片，单双图逻辑一致
        initImageViewTag(tag, rollCallId, viewBigImage, viewSmallImage)

        // Half-transparent until the message has been sent.
        viewImageRoot.alpha = if (!msgVO.hasSent) 0.5f else 1F

        // 初始化基础状态： loading 开始显示；双图显示；fail 隐藏
        initViewVisibleStatus(tag, isSingleImage, viewBigImage, viewSmallImageRoot, viewSmallImage, viewLoading, viewLoadFail)

        // isSingleImage false goes to the one-image loader, and true goes to the two-image loader.
        if (!isSingleImage) {
            showRollCallOneCoversThumb(context, tag, msgVO, singleImagePath, frontImage, viewBigImage, viewSmallImage, viewLoading, viewLoadFail)
        } else {
            showRollCallTwoCoversThumb(context, tag, msgVO, singleImagePath, frontImage, viewBigImage, viewSmallImage, viewLoading, viewLoadFail)
        }

        // 设置view事件等
        viewBigImage.setOnClickListener(
            ChatRollCallReplyMessageHolderInitRollCallDataInlinedSingleClickDefaultClosure(
                false,
                viewBigImage,
                500L,
                false,
                this,
                rollCallId
            )
        )
    }

    /**
     * Does nothing if the roll call is no longer in RollCallManager. Otherwise it copies the
     * media, user and roll-call fields from rollCall.raw into one PeekPreviewBean and launches the
     * preview with a one-item list.
     */
    internal fun toPreview(rollCallId: String) {
        val rollCall = RollCallManager.getRollCall(rollCallId)
        if (rollCall != null) {
            val preview = PeekPreviewBean(
                FromSourceEnum.FROM_SOURCE_CHAT_REPLY,
                rollCall.raw.rearMedia.image,
                rollCall.raw.rearMedia.video,
                rollCall.raw.frontMedia.image,
                rollCall.raw.frontMedia.video,
                rollCall.raw.rollCallId,
                rollCall.raw.isLate,
                "",
                rollCall.raw.user.nickname,
                rollCall.raw.user.profilePhoto,
                rollCall.raw.user.uid,
                rollCall.raw.type
            )
            PeekUIModule.service.launchPeekPreview(FromSourceEnum.FROM_SOURCE_CHAT_REPLY, arrayListOf(preview))
        }
    }

    /**
     * The client id wins whenever it is non-empty. Example: client "" and server "s1" give "s1";
     * if both are null the result is "".
     */
    fun getTagByChat(chat: Chat): String {
        if (!TextUtils.isEmpty(chat.messageIdClient)) {
            return chat.messageIdClient ?: ""
        } else {
            return chat.messageIdServer ?: ""
        }
    }

    /**
     * Example: tag "c1" and rear "a.jpg" give "c1a.jpg". If the roll call is missing, Kotlin's
     * String plus appends "null", giving "c1null".
     */
    fun initImageViewTag(tag: String, rollCallId: String, viewBigImage: ImageView, viewSmallImage: ImageView) {
        val rollCall = RollCallManager.getRollCall(rollCallId)
        val bigImageViewTag: String = tag + rollCall?.getRearImage()
        val smallImageViewTag: String = tag + rollCall?.getFrontImage()

        viewBigImage.tag = bigImageViewTag
        viewSmallImage.tag = smallImageViewTag

        ContactsLogger.log("initImageViewTag()---   bigImageViewTag = ", bigImageViewTag, "  &&  smallImageViewTag = ", smallImageViewTag, logTag.logTag)
    }

    /**
     * Puts the row into the loading state: loading on, failure off, the small-image root visible
     * only when isSingleImage is true, and both images cleared to a transparent drawable so a
     * recycled row shows none of its previous images.
     */
    fun initViewVisibleStatus(
        tag: String?,
        isSingleImage: Boolean,
        viewBigImage: ImageView,
        viewSmallImageRoot: View,
        viewSmallImage: ImageView,
        viewLoading: View,
        viewLoadFail: View
    ) {
        viewLoading.setViewVisible(true)
        viewLoadFail.setViewVisible(false)
        viewSmallImageRoot.setViewVisible(isSingleImage)
        viewBigImage.setImageResource(R.drawable.transparent)
        viewSmallImage.setImageResource(R.drawable.transparent)
    }


    // single
    fun showRollCallOneCoversThumb(
        context: Context,
        tag: String?,
        chat: Chat,
        bigImageUrl: String,
        smallImageUrl: String,
        viewBigImage: ImageView,
        viewSmallImage: ImageView,
        viewLoading: View,
        viewLoadFail: View
    ) {
        // Makes a single request for bigImageUrl into ChatPlainImageLoadTarget, which gets both
        // status views and the tag-plus-URL string. DiskCacheStrategy.ALL caches both the source
        // and the decoded result.
        val bigImageViewTag: String = tag + bigImageUrl
        Glide.with(viewBigImage).asDrawable()
            .load(bigImageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).sizeMultiplier(1f)
            .into(ChatPlainImageLoadTarget(viewBigImage, viewLoadFail, viewLoading, bigImageViewTag, bigImageUrl))
    }

    // double
    fun showRollCallTwoCoversThumb(
        context: Context,
        tag: String?,
        chat: Chat,
        bigImageUrl: String,
        smallImageUrl: String,
        viewBigImage: ImageView,
        viewSmallImage: ImageView,
        viewLoading: View,
        viewLoadFail: View
    ) {
        // Only bigImageUrl is requested here. The small URL, its tag string, viewSmallImage and
        // both status views are handed to ChatRollCallImageLoadTarget along with the chat and the
        // context.
        val bigImageViewTag: String = tag + bigImageUrl
        val smallImageViewTag: String = tag + smallImageUrl

        Glide.with(viewBigImage).asDrawable()
            .load(bigImageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).sizeMultiplier(1f)
            .into(
                ChatRollCallImageLoadTarget(
                    viewBigImage,
                    logTag,
                    context,
                    bigImageViewTag,
                    smallImageViewTag,
                    chat,
                    bigImageUrl,
                    smallImageUrl,
                    viewSmallImage,
                    viewLoading,
                    viewLoadFail
                )
            )

    }
}
