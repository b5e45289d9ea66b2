package app.feed.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.feed.item.FeedCardItem
import com.bumptech.glide.Glide
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.feed.delegate.FeedItemClickListener
import com.maverick.lobby.R

/**
 * The card with the user's latest memory: its cover opens the preview, and the buttons share it
 * to Snapchat, Instagram stories or TikTok. A dot marks a card not shared yet.
 */
class FeedShareViewHolder(
    parent: ViewGroup,
    val feedClickListener: FeedItemClickListener,
    val containerView: View = LayoutInflater.from(parent.context)
        .inflate(R.layout.item_feed_share, parent, false)
) : BaseViewHolder(containerView) {

    fun bindData(item: FeedCardItem, position: Int) {
        super.bindTo(position)
        val cover = containerView.findViewById<ImageView>(R.id.itemFeedShareCover)
        // A memory still on the device has no uploaded cover yet; its local file is shown.
        val coverUrl = item.feed.coverUrl.ifEmpty { item.feed.coverPath }
        Glide.with(cover).load(coverUrl).placeholder(R.drawable.default_group_header).into(cover)
        containerView.findViewById<View>(R.id.itemFeedShareNew).visibility =
            if (item.selected) View.VISIBLE else View.GONE

        // Listeners are set on every bind so they act on the item shown now.
        cover.setOnClickListener { feedClickListener.onPreviewClick(item, it) }
        containerView.findViewById<View>(R.id.itemFeedShareSnapchat).setOnClickListener {
            feedClickListener.onSnapchatShareClick(item, it)
        }
        containerView.findViewById<View>(R.id.itemFeedShareInstagram).setOnClickListener {
            feedClickListener.onInstagramStoryShareClick(item, it)
        }
        containerView.findViewById<View>(R.id.itemFeedShareTiktok).setOnClickListener {
            feedClickListener.onTiktokShareClick(item, it)
        }
    }
}
