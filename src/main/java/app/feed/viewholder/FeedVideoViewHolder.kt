/*
 * Binds one video feed entry to a recycled list row. It picks the remote video and cover
 * addresses, falling back to local paths, asks for the video to be pre-cached, and loads the cover
 * with a cross-fade. It also fills the owner avatar and badge from the cached user and switches
 * the menu, spinner and resend controls by the feed's send state. Each bind attaches new click
 * listeners that capture the current item, so a reused row acts on the entry it now shows. The
 * four nested listeners share one debounce pattern before they forward to the
 * FeedItemClickListener or the reply service.
 */
package app.feed.viewholder

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import app.feed.item.FeedTimelineItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.feed.FeedState
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.trackAppClick
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.FeedModule
import com.maverick.base.player.VideoPreCacheManager
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.DateFormatManager
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.base.widget.shadow.ShadowLayout
import com.maverick.feed.delegate.FeedItemClickListener
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.item_feed_video.view.*

class FeedVideoViewHolder(
    parent: ViewGroup,
    val context: Context = parent.context,
    val feedClickListener: FeedItemClickListener,
    val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_feed_video, parent, false)
) : BaseViewHolder(containerView) {

    // Tagging the item view with its holder lets code that holds only the View get back to this
    // holder.
    init {
        itemView.tag = this
    }

    fun bind(data: FeedTimelineItem, itemPosition: Int) {
        super.bindTo(itemPosition)
        // ifEmpty falls back only when the remote string is exactly empty, so a non-empty videoUrl
        // always wins over videoPath. If both are empty, an empty string is passed to caching.
        val url = data.feed.videoUrl.ifEmpty {
            data.feed.videoPath
        }
        val coverUrl = data.feed.coverUrl.ifEmpty {
            data.feed.coverPath
        }
        VideoPreCacheManager.preCacheVideo(arrayListOf(url)) // 预缓存视频
        containerView.itemFeedVideoName.text =
            data.feed.userName
        // Glide is tied to the ImageView, so binding a reused row to a new item replaces that
        // view's earlier request. The placeholder shows until the cover arrives.
        Glide.with(containerView.imageFeedCover)
            .load(coverUrl)
            .placeholder(R.drawable.default_group_header)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(containerView.imageFeedCover)
        // This reads only the cached user. On null, the avatar gets an empty URL and falls back to
        // the placeholder, isMoving is false, and the badge receives null.
        val account =
            AppUserManager.getCachedUser(userId = data.feed.userId)
        containerView.itemFeedVideoOwner.setImage(
            account?.smallUserProfilePhoto.orEmpty(),
            R.drawable.default_group_header,
            isMoving = account?.canShowMovingProfilePhoto == true
        )
        containerView.itemFeedVideoBadge.setData(account)
        LogUtil.debug("data.feed.createTime======>${data.feed.createTime}  feedItem=${data.feed.isDefaultState()}")

        // Only three state values are handled. Any other value matches no branch, and the controls
        // and time text keep whatever the previous binding of this row set.
        when (data.feed.state) {
            // Default state shows only the menu. The time slot reads " · " followed by the
            // relative time of createTime.
            FeedState.FeedDefault.value -> {
                containerView.itemFeedVideoMenu.setVisible(
                    true
                )
                containerView.itemFeedVideoLoading.setVisible(
                    false
                )
                containerView.itemFeedVideoResend.setVisible(
                    false
                )
                containerView.itemFeedVideoTime.text =
                    " \u00b7 " + DateFormatManager.getRelativeTimeText(
                        context,
                        data.feed.createTime
                    )
            }
            // Error state shows only the resend control, and the time slot shows the failure
            // string instead of a time.
            FeedState.FeedError.value -> {
                containerView.itemFeedVideoMenu.setVisible(
                    false
                )
                containerView.itemFeedVideoLoading.setVisible(
                    false
                )
                containerView.itemFeedVideoResend.setVisible(
                    true
                )
                containerView.itemFeedVideoTime.text =
                    " \u00b7 " + context.resources.getString(R.string.memories_failed_to_send_status)
            }
            // Sending state swaps the menu for the spinner but still shows the relative creation
            // time.
            FeedState.FeedSending.value -> {
                containerView.itemFeedVideoMenu.setVisible(
                    false
                )
                containerView.itemFeedVideoLoading.setVisible(
                    true
                )
                containerView.itemFeedVideoResend.setVisible(
                    false
                )
                containerView.itemFeedVideoTime.text =
                    " \u00b7 " + DateFormatManager.getRelativeTimeText(
                        context,
                        data.feed.createTime
                    )
            }

        }
        // Each listener gets a 500 ms interval with both tracking flags off, so trackAppClick is
        // not called from these rows.
        containerView.itemFeedVideoMenu.let {
            it.setOnClickListener(MenuClickListener(false, it, 500L, false, this, data))
        }
        containerView.itemFeedVideoResend.let {
            it.setOnClickListener(ResendClickListener(false, it, 500L, false, this, data))
        }
        containerView.viewFeedSenderInfo.let {
            it.setOnClickListener(SenderInfoClickListener(false, it, 500L, false, this, data))
        }
        containerView.textFeedReply.let {
            it.setOnClickListener(ReplyClickListener(false, it, 500L, false, data))
        }
    }

    // Forwards a debounced tap on the menu view to onMenuClick with the item captured at bind
    // time.
    class MenuClickListener(
        val customTrack: Boolean,
        val any: View,
        val interval: Long,
        val trackStatic: Boolean,
        val holder: FeedVideoViewHolder,
        val data: FeedTimelineItem
    ) :
        View.OnClickListener {

        override fun onClick(it: View) {
            ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
            if (customTrack) {
                trackAppClick()
            }
            val mClickTime = SystemClock.uptimeMillis()
            // getClickInterval gives the time since the last recorded click on the bound view. For
            // example, with the last click at 1000 ms, a tap at 1400 gives 400, which is not above
            // 500 and is ignored; a tap at 1600 gives 600 and passes. Checkable views always pass.
            if (ClickTimeTracker.getClickInterval(
                    any,
                    mClickTime
                ) > interval || any is Checkable
            ) {
                // The time is recorded only for accepted taps, so ignored taps do not push the
                // window forward. uptimeMillis is unaffected by wall-clock changes.
                setLastClickTime(any, mClickTime)
                if (trackStatic) {
                    trackAppClick()
                }
                // The bound view must be an ImageView, or this cast throws ClassCastException.
                holder.feedClickListener.onMenuClick(
                    data,
                    any as ImageView
                )
            }
        }
    }

    // Handles a debounced tap on the resend control for the item captured at bind time.
    class ResendClickListener(
        val customTrack: Boolean,
        val any: View,
        val interval: Long,
        val trackStatic: Boolean,
        val holder: FeedVideoViewHolder,
        val data: FeedTimelineItem
    ) :
        View.OnClickListener {

        override fun onClick(it: View) {
            ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
            if (customTrack) {
                trackAppClick()
            }
            val mClickTime = SystemClock.uptimeMillis()
            if (ClickTimeTracker.getClickInterval(
                    any,
                    mClickTime
                ) > interval || any is Checkable
            ) {
                setLastClickTime(any, mClickTime)
                if (trackStatic) {
                    trackAppClick()
                }
                // The resend control must be a ShadowLayout, or this cast throws.
                val view = any as ShadowLayout
                // The row switches to the spinner at once, before the callback runs, so the
                // sending look appears without waiting for a rebind. A later bind resets it from
                // data.feed.state.
                holder.containerView.itemFeedVideoResend.setVisible(false)
                holder.containerView.itemFeedVideoLoading.setVisible(true)
                holder.feedClickListener.onRepostClick(
                    data,
                    view
                )

            }
        }
    }

    // Forwards a debounced tap on the sender area to onProfileClick. The bound view must be a
    // LinearLayout, or the cast throws.
    class SenderInfoClickListener(
        val customTrack: Boolean,
        val any: View,
        val interval: Long,
        val trackStatic: Boolean,
        val holder: FeedVideoViewHolder,
        val data: FeedTimelineItem
    ) :
        View.OnClickListener {

        override fun onClick(it: View) {
            ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
            if (customTrack) {
                trackAppClick()
            }
            val mClickTime = SystemClock.uptimeMillis()
            if (ClickTimeTracker.getClickInterval(
                    any,
                    mClickTime
                ) > interval || any is Checkable
            ) {
                setLastClickTime(any, mClickTime)
                if (trackStatic) {
                    trackAppClick()
                }
                holder.feedClickListener.onProfileClick(
                    data,
                    any as LinearLayout
                )
            }
        }
    }

    // Unlike the other three listeners, this one holds no holder, because it touches no row views.
    class ReplyClickListener(
        val customTrack: Boolean,
        val any: View,
        val interval: Long,
        val trackStatic: Boolean,
        val data: FeedTimelineItem
    ) :
        View.OnClickListener {

        override fun onClick(it: View) {
            ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
            if (customTrack) {
                trackAppClick()
            }
            val mClickTime = SystemClock.uptimeMillis()
            if (ClickTimeTracker.getClickInterval(
                    any,
                    mClickTime
                ) > interval || any is Checkable
            ) {
                setLastClickTime(any, mClickTime)
                if (trackStatic) {
                    trackAppClick()
                }
                // The reply screen is opened through the feed module's service with the raw feed
                // rather than through the row's click listener.
                FeedModule.service.launchFeedReply(data.feed)
            }
        }
    }
}
