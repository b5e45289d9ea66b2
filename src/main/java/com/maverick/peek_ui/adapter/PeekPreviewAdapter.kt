/*
 * Binds the peek preview page by filling one layout from the view model's current preview and
 * showing or hiding controls according to where the preview was opened from. convert stores each
 * view of the holder in lateinit fields, wires drag callbacks unless the source is a send-to flow,
 * and posts a layout runnable. updateViewVisibility then picks the visible controls per source,
 * sets cover, caption, name, avatar and star, and posts the runnable again. The fields are
 * overwritten on each bind, so they point at the most recently bound holder, and
 * updateViewVisibility, updateStarIcon and setBottomAlpha act on those views, which needs convert
 * to have run first.
 */
package com.maverick.peek_ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.maverick.base.entity.peek.PeekPreviewBean
import com.maverick.base.kotlin_ext.visibleOrGone
import com.maverick.base.kotlin_ext.visibleOrInvisible
import com.maverick.base.modules.peek_ui.FromSourceEnum
import com.maverick.base.modules.peek_ui.isFromAutoPhotoSendTo
import com.maverick.base.modules.peek_ui.isFromChatReply
import com.maverick.base.modules.peek_ui.isFromExplore
import com.maverick.base.modules.peek_ui.isFromOldPeek
import com.maverick.base.modules.peek_ui.isFromPeek
import com.maverick.base.modules.peek_ui.isFromPeekSendTo
import com.maverick.base.modules.peek_ui.isFromPopupParty
import com.maverick.base.modules.peek_ui.isFromSourceSendTo
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.applyRippleBackground
import com.maverick.common.rollcall.RollCallLIkeManager
import com.maverick.lobby.R
import com.maverick.peek_ui.delegate.PreviewDragDelegate
import com.maverick.peek_ui.viewmodel.PeekPlayerViewModel
import com.maverick.peek_ui.widget.CancelAutoSendPeekView
import com.maverick.peek_ui.widget.PeekVideoView

/**
 * Every item uses R.layout.item_peek_preview, and all state shown comes from viewModel, which this
 * adapter only reads.
 */
class PeekPreviewAdapter(
    private val viewModel: PeekPlayerViewModel
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_peek_preview) {
    /**
     * Assigned in convert from the latest bound holder; internal, like the other internal view
     * fields, so code elsewhere in the module can reach it, and the layout runnable is posted on
     * this view.
     */
    internal lateinit var rootView: View

    private lateinit var starIcon: ImageView

    private lateinit var starView: View

    private lateinit var userInfoParent: View

    private lateinit var appLogoView: View

    internal lateinit var menuView: View

    internal lateinit var backView: View

    private lateinit var titleView: TextView

    internal lateinit var commentView: View

    internal lateinit var bottomBgView: View

    internal lateinit var videoParentView: View

    internal lateinit var bottomView: View

    internal lateinit var videoView: PeekVideoView

    private lateinit var nameView: TextView
    private lateinit var onTimeView: View
    private lateinit var lateView: View
    private lateinit var dynamicView: TextView
    private lateinit var headView: ImageView
    private lateinit var shareView: View
    private lateinit var forwardingView: View
    private lateinit var sendToView: View
    private lateinit var sendMsgView: View
    private lateinit var backDownView: View
    private lateinit var backLeftView: View
    private lateinit var videoClickView: View
    private lateinit var cancelAutoSendView: CancelAutoSendPeekView


    companion object {
        private const val DEFAULT_FLAG = 0
    }

    /**
     * Re-read from the view model on every access, so a change of currentPreview shows up on the
     * next convert or updateViewVisibility.
     */
    internal val previewBean: PeekPreviewBean
        get() {
            return viewModel.currentPreview
        }
    /**
     * Every visibility branch and the drag setup in convert key on this source.
     */
    internal val fromSource: FromSourceEnum
        get() {
            return previewBean.fromSource
        }
    /**
     * Read only at the end of updateViewVisibility and copied onto the countdown view, so
     * reassigning it later reaches that view only after the next updateViewVisibility.
     */
    var onCancelCountDown: (() -> Unit)? = null
    var onVideoClick: (() -> Unit)? = null
    var onScrollProgress: ((Float) -> Unit)? = null

    init {
        // Registers these ids with BaseQuickAdapter so taps on them go to the adapter's child
        // click listener; an id left out of this list gets no child click dispatch.
        addChildClickViewIds(
            R.id.itemRollCallPreviewSendMsg,
            R.id.itemRollCallPreviewSendTo,
            R.id.itemRollCallPreviewForwarding,
            R.id.itemRollCallPreviewStar,
            R.id.itemRollCallPreviewMenu,
            R.id.itemRollCallPreviewBack,
            R.id.itemRollCallPreviewComment,
            R.id.itemRollCallPreviewUserInfoParent,
            R.id.itemRollCallPreviewVideoClick,
            R.id.itemRollCallPreviewShare,
            R.id.itemCancelAutoSendPeek,
        )
    }

    /**
     * Only stores views and does per-bind setup; visibility and content are set in
     * updateViewVisibility, which relies on the fields assigned here.
     */
    override fun convert(holder: BaseViewHolder, item: String) {
        // Lets code that holds only the item view get back its BaseViewHolder.
        holder.itemView.tag = holder
        rootView = holder.getView(R.id.itemRollCallPreviewRoot)
        starIcon = holder.getView(R.id.itemRollCallPreviewStarIcon)
        starView = holder.getView(R.id.itemRollCallPreviewStar)
        userInfoParent = holder.getView(R.id.itemRollCallPreviewUserInfoParent)
        appLogoView = holder.getView(R.id.itemRollCallPreviewAppLogo)
        menuView = holder.getView(R.id.itemRollCallPreviewMenu)
        backView = holder.getView(R.id.itemRollCallPreviewBack)
        titleView = holder.getView(R.id.itemRollCallPreviewTitle)
        commentView = holder.getView(R.id.itemRollCallPreviewComment)
        bottomBgView = holder.getView(R.id.itemRollCallPreviewBottomBg)
        videoParentView = holder.getView(R.id.itemRollCallPreviewVideoParent)
        bottomView = holder.getView(R.id.itemRollCallPreviewBottom)
        videoView = holder.getView(R.id.itemRollCallPreviewVideo)
        val timeTextView: TextView = holder.getView(R.id.itemRollCallPreviewTime)
        nameView = holder.getView(R.id.itemRollCallPreviewName)
        onTimeView = holder.getView(R.id.itemRollCallPreviewOnTime)
        lateView = holder.getView(R.id.itemRollCallPreviewLate)
        dynamicView = holder.getView(R.id.itemRollCallPreviewDynamic)
        headView = holder.getView(R.id.itemRollCallPreviewHead)
        sendToView = holder.getView(R.id.itemRollCallPreviewSendTo)
        sendMsgView = holder.getView(R.id.itemRollCallPreviewSendMsg)
        backDownView = holder.getView(R.id.itemRollCallPreviewBackDown)
        backLeftView = holder.getView(R.id.itemRollCallPreviewBackLeft)
        videoClickView = holder.getView(R.id.itemRollCallPreviewVideoClick)
        shareView = holder.getView(R.id.itemRollCallPreviewShare)
        forwardingView = holder.getView(R.id.itemRollCallPreviewForwarding)
        cancelAutoSendView = holder.getView(R.id.itemCancelAutoSendPeek)
        // Send-to previews get no PreviewDragDelegate, so no drag finish, scale or drag progress
        // callbacks are wired for them; other sources get a new delegate on each bind.
        if (!previewBean.fromSource.isFromSourceSendTo) {
            val previewDragDelegate = PreviewDragDelegate(holder)
            previewDragDelegate.onDragFinish = PeekPreviewAdapterConvertClosure1x1(this)
            previewDragDelegate.onScaleChanged = PeekPreviewAdapterConvertClosure1x2(this)
            previewDragDelegate.onDragProgress = PeekPreviewAdapterConvertClosure1x3(this)
        }
        // Queues the layout runnable with the freshly stored views, so it runs after convert
        // returns rather than during binding.
        syncLayoutParams()
        // The three icon buttons share the 360dp value passed to applyRippleBackground, while
        // forwarding gets 2dp.
        starView.applyRippleBackground(SizeUtils.dp2px(360f))
        sendToView.applyRippleBackground(SizeUtils.dp2px(360f))
        shareView.applyRippleBackground(SizeUtils.dp2px(360f))
        forwardingView.applyRippleBackground(SizeUtils.dp2px(2f))

    }

    /**
     * Captures the layout params objects of the video parent, comment, bottom and bottom
     * background views and hands them, with this adapter, to PeekPreviewLayoutRunnable.
     */
    private fun syncLayoutParams() {
        val videoLayoutParams = videoParentView.layoutParams
        val commentLayoutParams = commentView.layoutParams
        val bottomLayoutParams = bottomView.layoutParams
        val bottomBgLayoutParams = bottomBgView.layoutParams
        val runnable = PeekPreviewLayoutRunnable(
            this,
            bottomBgLayoutParams,
            videoLayoutParams,
            commentLayoutParams,
            bottomLayoutParams
        )
        // View.post queues the runnable on the UI thread's message queue, so it runs later and not
        // inside the current call.
        rootView.post(runnable)
    }

    /**
     * Only explore previews change the bottom bar alpha; for other sources the call does nothing.
     * runCatching swallows any exception, including reading bottomView before convert has assigned
     * it.
     */
    internal fun setBottomAlpha(value: Float) {
        runCatching {
            if (fromSource.isFromExplore) {
                bottomView.alpha = value
            }
        }
    }


    /**
     * Picks the icon from the like state of the current rollCallId: liked shows
     * ic_rollcall_reply_like_gray, not liked shows ic_rollcall_reply_like_red. Called at the end
     * of updateViewVisibility and can be called alone to refresh after a like change.
     */
    internal fun updateStarIcon() {
        if (RollCallLIkeManager.isLikeThisRollCall(previewBean.rollCallId)) {
            starIcon.setImageResource(R.drawable.ic_rollcall_reply_like_gray)
        } else {
            starIcon.setImageResource(R.drawable.ic_rollcall_reply_like_red)
        }
    }


    /**
     * Applies per-source visibility, then content, then posts the layout runnable again. For
     * explore sources each call logs a rollcall_viewpost event, so calling it again logs again.
     */
    fun updateViewVisibility() {
        if (fromSource.isFromExplore) {
            val userId = previewBean.userId
            // relationship is myself when the poster is the current user and following otherwise;
            // no other value is sent.
            val relationShip = if(UserManager.isMyself(userId)) {
                "myself"
            } else {
                "following"
            }
            AmplitudeTracker.logEvent(
                "rollcall_viewpost",
                AmplitudeTracker.propertiesOf(
                    Pair("relationship", relationShip),
                    Pair("userID", userId)
                )
            )
        }
        LogUtil.debug("setViewVisible==>fromSource=${fromSource}")
        val bean = previewBean
        // when takes the first branch whose check holds, so the order decides which set applies if
        // a source passes more than one check; if none holds, no visibility changes and the views
        // keep their previous state.
        when {
            // Chat reply: the bottom bar is hidden on the user's own post, and the caption view
            // shows only with a non-empty caption.
            fromSource.isFromChatReply -> {
                menuView.visibleOrGone(true)
                onTimeView.visibleOrGone(false)
                lateView.visibleOrGone(false)
                userInfoParent.visibleOrGone(false)
                dynamicView.visibleOrGone(bean.caption.isNotEmpty())
                bottomView.visibleOrGone(!UserManager.isMyself(bean.userId))
                sendMsgView.visibleOrGone(true)
                starView.visibleOrGone(true)
                sendToView.visibleOrGone(false)
                backLeftView.visibleOrGone(false)
                backDownView.visibleOrGone(true)
                shareView.visibleOrGone(false)
                cancelAutoSendView.visibleOrGone(false)
            }
            // Send-to flows: auto-photo send-to swaps send-to, video click and caption for the
            // cancel-auto-send view; the app logo shows only for peek send-to and the title only
            // for popup party.
            fromSource.isFromSourceSendTo -> {
                menuView.visibleOrGone(false)
                onTimeView.visibleOrGone(false)
                lateView.visibleOrGone(false)
                bottomView.visibleOrGone(true)
                bottomBgView.visibleOrGone(false)
                sendToView.visibleOrGone(!fromSource.isFromAutoPhotoSendTo)
                sendMsgView.visibleOrGone(false)
                starView.visibleOrGone(false)
                appLogoView.visibleOrGone(fromSource.isFromPeekSendTo)
                titleView.visibleOrGone(fromSource.isFromPopupParty)
                backLeftView.visibleOrGone(true)
                backDownView.visibleOrGone(false)
                videoClickView.visibleOrGone(!fromSource.isFromAutoPhotoSendTo)
                shareView.visibleOrGone(false)
                userInfoParent.visibleOrGone(false)
                dynamicView.visibleOrGone(!fromSource.isFromAutoPhotoSendTo)
                cancelAutoSendView.visibleOrGone(fromSource.isFromAutoPhotoSendTo)
            }
            // Peek: old peeks get share, message and star, while other peeks get forwarding plus
            // the bottom bar and its background. The app logo uses visibleOrInvisible rather than
            // visibleOrGone.
            fromSource.isFromPeek -> {
                menuView.visibleOrGone(false)
                onTimeView.visibleOrGone(false)
                lateView.visibleOrGone(false)
                appLogoView.visibleOrInvisible(false)
                backLeftView.visibleOrGone(false)
                backDownView.visibleOrGone(true)
                userInfoParent.visibleOrGone(false)
                dynamicView.visibleOrGone(bean.caption.isNotEmpty())
                sendToView.visibleOrGone(false)
                forwardingView.visibleOrGone(!fromSource.isFromOldPeek)                                // 转发
                shareView.visibleOrGone(fromSource.isFromOldPeek)                                // 分享
                sendMsgView.visibleOrGone(fromSource.isFromOldPeek)                             // 发消息
                starView.visibleOrGone(fromSource.isFromOldPeek)
                bottomView.visibleOrGone(!fromSource.isFromOldPeek)
                bottomBgView.visibleOrGone(!fromSource.isFromOldPeek)
                cancelAutoSendView.visibleOrGone(false)
            }
            // Explore: exactly one of the late and on-time markers shows, chosen by isLate. The
            // user's own post shows share; another user's post shows message and star instead.
            fromSource.isFromExplore -> {
                menuView.visibleOrGone(true)
                userInfoParent.visibleOrGone(true)
                dynamicView.visibleOrGone(bean.caption.isNotEmpty())
                val selfBean = UserManager.isMyself(bean.userId)
                bottomView.visibleOrGone(true)
                lateView.visibleOrGone(bean.isLate)
                onTimeView.visibleOrGone(!bean.isLate)
                sendToView.visibleOrGone(false)
                backLeftView.visibleOrGone(false)
                backDownView.visibleOrGone(true)
                shareView.visibleOrGone(selfBean)
                sendMsgView.visibleOrGone(!selfBean)
                starView.visibleOrGone(!selfBean)
                cancelAutoSendView.visibleOrGone(false)
            }
        }
        // Content is set after visibility on every call, including for views hidden above.
        previewBean.run {
            val videoPath = rearCoverUrl
            val videoCover = frontCoverUrl
            // The rear cover URL is passed as the first argument and the front cover URL as the
            // second.
            videoView.setVideoCover(videoPath, videoCover)

            // Only send-to flows show a placeholder: with no caption the view shows
            // roll_call_add_caption in colorWhite70, otherwise the caption in colorWhite. Other
            // sources set the caption as is; in the chat reply, peek and explore branches the view
            // is already gone when the caption is empty.
            if (fromSource.isFromSourceSendTo) {
                if (caption.isNotEmpty()) {
                    dynamicView.setTextColor(
                        context.resources.getColor(R.color.colorWhite)
                    )
                    dynamicView.text = caption
                } else {
                    dynamicView.setTextColor(
                        context.resources.getColor(R.color.colorWhite70)
                    )
                    dynamicView.text = context.resources.getString(R.string.roll_call_add_caption)
                }

            } else {
                dynamicView.setTextColor(
                    context.resources.getColor(R.color.colorWhite)
                )
                dynamicView.text = caption
            }
            nameView.text = nickName
            val url = userAvatar
            // The avatar is loaded through GlideUtils into headView on every call.
            GlideUtils.with(context)
                .load(url)
                .into(headView)
            updateStarIcon()
            // Bound on every call, so the countdown view also learns when the source is not
            // auto-photo send-to. The callback is read when this runs, so onCancelCountDown must
            // be set before updateViewVisibility to take effect.
            cancelAutoSendView.bindToView(fromSource.isFromAutoPhotoSendTo)
            cancelAutoSendView.onCancelCountDown = onCancelCountDown
        }

        LogUtil.debug("setViewConvert====>caption=${bean.caption}")
        // Posted again because visibility and text have changed, so the runnable runs a second
        // time with layout params taken from the views in their new state.
        syncLayoutParams()
    }

}
