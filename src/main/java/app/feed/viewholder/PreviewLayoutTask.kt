/*
 * Sizes the parts of a feed preview row after the root view has been measured: a video whose
 * height is 16/9 of the screen width, a bottom bar, a comment area and a bottom background. It
 * compares the root height with header plus video to choose between raising the comment and bottom
 * bar with bottom margins, or centring the video by splitting spare height into equal top and
 * bottom margins. The results go into the layout params passed in from
 * FeedPreviewViewHolder.bindFeed, which are then set back on their views.
 */
package app.feed.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.maverick.base.entity.feed.Feed
import com.maverick.base.kotlin_ext.ViewExtKt
import com.maverick.base.kotlin_ext.ViewExtCalls
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.common.utils.step.ScreenMetrics
import com.maverick.lobby.R

class PreviewLayoutTask(
    private val holder: FeedPreviewViewHolder,
    private val feed: Feed,
    private val previewBottomBgLayoutParams: ViewGroup.LayoutParams,
    private val videoParentLayoutParams: ViewGroup.LayoutParams,
    private val contentLayoutParams: ViewGroup.LayoutParams,
    private val bottomLayoutParams:ViewGroup.LayoutParams
) : Runnable {
    override fun run() {
        val rootViewHeight = holder.containerView.findViewById<ConstraintLayout>(R.id.itemFeedPreviewRoot).height
        val headerHeight = ViewExtCalls.dp(60F)
        // Example: a 1080 px wide screen gives 1080 * 16 / 9 = 1920 px; integer division drops any
        // remainder.
        val videoHeight = AppContext.getContext().resources.displayMetrics.widthPixels * 16 / 9
        val contentHeight = headerHeight + videoHeight
        val remainHeight = rootViewHeight - videoHeight
        // Overflow means the root is shorter than the video, e.g. an 1800 px root against 1920 px,
        // so the video is clipped to the root height and no spare height is added below.
        val isOverflow = remainHeight < 0

        val paramsHeight = if (isOverflow) rootViewHeight else videoHeight
        val bottomSpace = SizeUtils.dp2px(12F)
        val extraHeight = (if (isOverflow) 0 else remainHeight) + bottomSpace
        val extraTopHeight = SizeUtils.dp2px(12F)
        LogUtil.debug("itemFeedPreviewRoot====>rootViewHeight=$rootViewHeight---videoHeight=${videoHeight}---screenHeight=${holder.getScreenHeight()}比例=${holder.containerView.findViewById<ConstraintLayout>(R.id.itemFeedPreviewRoot).height/holder.containerView.findViewById<ConstraintLayout>(
            R.id.itemFeedPreviewRoot).width}----${holder.getScreenHeight()/ ScreenMetrics.getMetrics().widthPixels}")
        // Example with a 1920 px video and a 180 px header: a 2000 px root takes the first branch
        // (2100 >= 2000) and a 2400 px root takes the second.
        val layoutHeight =
        if (contentHeight >= rootViewHeight) {
            //凸起的view
            if (isOverflow) {
                holder.containerView.findViewById<CardView>(R.id.viewFeedVideoRadius).radius =
                    ViewExtCalls.dp(0f)
            }
            // Raises the bottom bar by the spare height below the video plus 12dp; the comment
            // then sits 12dp + 12dp plus the bar's current height above the bottom.
            ViewExtKt.margins(holder.containerView.findViewById<View>(R.id.itemFeedPreviewBottom), 0, 0, 0, extraHeight)
            val commentViewBottomMargin =
                if (UserManager.isSelf(feed.userId))
                    extraTopHeight+bottomSpace+holder.containerView.findViewById<ConstraintLayout>(R.id.itemFeedPreviewBottom).height
                else
                    extraTopHeight+bottomSpace+holder.containerView.findViewById<ConstraintLayout>(R.id.itemFeedPreviewBottom).height
            LogUtil.debug("commentViewBottomMargin===>$commentViewBottomMargin---${holder.containerView.findViewById<ConstraintLayout>(R.id.itemFeedPreviewComment).height}")
            ViewExtKt.margins(holder.containerView.findViewById<View>(R.id.itemFeedPreviewComment),
                    0, 0, 0, commentViewBottomMargin)
            holder.containerView.findViewById<ConstraintLayout>(R.id.itemFeedPreviewComment).height+commentViewBottomMargin
        } else {
            //向下
            val freeHeight =
                rootViewHeight - videoHeight - SizeUtils.dp2px(16F)-holder.containerView.findViewById<ConstraintLayout>(
                    R.id.itemFeedPreviewBottom).height
            ViewExtKt.margins(holder.containerView.findViewById<View>(R.id.itemFeedPreviewBottom),
                0, 0, 0, freeHeight / 2
            )
            // Video, menu and back get the same top margin so the buttons stay aligned with the
            // shifted video.
            ViewExtKt.margins(holder.containerView.findViewById<View>(R.id.itemFeedPreviewVideoParent),
                0, freeHeight / 2, 0, 0)
            ViewExtKt.margins(holder.containerView.findViewById<View>(R.id.itemFeedPreviewMenu),
                0, freeHeight / 2, 0, 0)
            ViewExtKt.margins(holder.containerView.findViewById<View>(R.id.itemFeedPreviewBack),
                0, freeHeight / 2, 0, 0)
            ViewExtKt.margins(holder.containerView.findViewById<View>(R.id.itemFeedPreviewComment),
                0, 0, 0, extraTopHeight)
            holder.containerView.findViewById<ConstraintLayout>(R.id.itemFeedPreviewComment).height
        }
        previewBottomBgLayoutParams.height = layoutHeight
        videoParentLayoutParams.height = paramsHeight
        // Setting the params back on each view requests a new layout; the comment and bottom
        // params are set back unchanged.
        holder.containerView.findViewById<ConstraintLayout>(R.id.itemFeedPreviewVideoParent).layoutParams = videoParentLayoutParams
        holder.containerView.findViewById<ConstraintLayout>(R.id.itemFeedPreviewComment).layoutParams = contentLayoutParams
        holder.containerView.findViewById<ConstraintLayout>(R.id.itemFeedPreviewBottom).layoutParams = bottomLayoutParams
        holder.containerView.findViewById<View>(R.id.itemFeedPreviewBottomBg).layoutParams = previewBottomBgLayoutParams
        LogUtil.debug("contentLayoutParams===contentHeight=$contentHeight---rootViewHeight=$rootViewHeight---viewHeight=${videoParentLayoutParams.height}---${holder.getScreenHeight()}")
    }
}
