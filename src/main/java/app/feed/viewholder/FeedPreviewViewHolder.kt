/*
 * Builds the full-screen preview row for one feed: the constructor inflates the layout and wires
 * the back button, and bindFeed wires the menu button and posts a PreviewLayoutTask that sizes the
 * video and bottom areas once the root view has a height. The task reads containerView and
 * getScreenHeight from this holder and writes back the layout params that bindFeed collected, so
 * the task only runs after a bindFeed call. Both buttons share one guard: a click counts only if
 * more than 500 ms passed since the last accepted one, or the view is Checkable, and only an
 * accepted click stamps a new time.
 */
package app.feed.viewholder

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.feed.Feed
import com.maverick.base.kotlin_ext.ViewExtCalls
import com.maverick.base.util.AppContext
import com.maverick.base.util.RippleUtil
import com.maverick.base.util.UserManager
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

/**
 * Both callbacks are optional; when one is null its button still logs and stamps the click but
 * does nothing else.
 */
class FeedPreviewViewHolder(parent:ViewGroup, private val onBackClick : (() -> Unit)? = null,private val onMenuClick : ((Feed) -> Unit)? = null,val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_feed_preview, parent, false)) : BaseViewHolder(containerView) {
    
    init {
        itemView.tag = this
        val backView = containerView.findViewById<View>(R.id.itemFeedPreviewBack)
        backView.setOnClickListener {
            ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
            val uptimeMillis = SystemClock.uptimeMillis()
            // ignore repeated clicks within 500 ms
            if (ClickTimeTracker.timeSinceLastClick(backView, uptimeMillis) > 500L || backView is Checkable) {
                ViewExtCalls.setLastClickTime(backView, uptimeMillis)
                onBackClick?.invoke()
            }
        }
        RippleUtil.applyRippleBackground(containerView.findViewById<View>(R.id.itemFeedPreviewBack),ViewExtCalls.dp(16F))

        RippleUtil.applyRippleBackground(containerView.findViewById<View>(R.id.itemFeedPreviewMenu),ViewExtCalls.dp(16F))
    }
    fun bindFeed(feed: Feed,position: Int){
        super.bindTo(position)
        val videoParentLayoutParams = containerView.findViewById<ConstraintLayout>(R.id.itemFeedPreviewVideoParent).layoutParams
        val contentLayoutParams = containerView.findViewById<ConstraintLayout>(R.id.itemFeedPreviewComment).layoutParams
        val bottomLayoutParams = containerView.findViewById<ConstraintLayout>(R.id.itemFeedPreviewBottom).layoutParams
        val previewBottomBgLayoutParams = containerView.findViewById<View>(R.id.itemFeedPreviewBottomBg).layoutParams
        // Posting defers the sizing until the root has been measured, since the task needs its
        // height; the collected params are the live objects, which the task edits and sets back.
        containerView.findViewById<ConstraintLayout>(R.id.itemFeedPreviewRoot).post(PreviewLayoutTask(this@FeedPreviewViewHolder,feed,previewBottomBgLayoutParams ,videoParentLayoutParams,contentLayoutParams,bottomLayoutParams))
        val menuView = containerView.findViewById<View>(R.id.itemFeedPreviewMenu).apply {
            ViewExtCalls.setVisible(this, !UserManager.isSelf(feed.userId))
        }
        // Set on every bind so the lambda captures the current feed; it replaces the listener from
        // an earlier bind.
        menuView.setOnClickListener {
            ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
            val uptimeMillis = SystemClock.uptimeMillis()
            // ignore repeated clicks within 500 ms
            if (ClickTimeTracker.timeSinceLastClick(menuView, uptimeMillis) > 500L || menuView is Checkable) {
                ViewExtCalls.setLastClickTime(menuView, uptimeMillis)
                onMenuClick?.invoke(feed)
            }
        }
    }
    fun getScreenHeight(): Int {
        return AppContext.getContext().run {
            resources.displayMetrics.heightPixels
        }
    }
    companion object{
        const val DEFAULT_INDEX = 0
    }
}
