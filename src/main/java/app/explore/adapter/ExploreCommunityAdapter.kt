/*
 * Supplies an endlessly scrolling banner strip: when more than one banner is cached, the count
 * reports Int.MAX_VALUE and each position wraps back onto the cached banners. Each bound card
 * loads its banner image and forwards clicks to the listener held by its view holder.
 */
package app.explore.adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import app.explore.listener.ExploreActionDispatcher
import app.explore.listener.ExploreActionListener
import com.maverick.base.kotlin_ext.setOnSingleClickListener
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import community.banner.GameListCache
import kotlinx.android.synthetic.main.item_explore_community_child.view.*

class ExploreCommunityAdapter(val clickListener: ExploreActionDispatcher) : BaseAdapter<LobbyProto.BannerPB>() {
    // With two or more banners the list looks endless, while a single banner shows one card and no
    // banners shows none, so binding never runs.
    override fun getItemCount(): Int {
        return if (GameListCache.banners.size > 1) {
            Int.MAX_VALUE
        } else {
            GameListCache.banners.size
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The dispatcher passed in must also implement ExploreActionListener, or this cast throws.
        return ExploreCommunityViewHolder(parent, clickListener as ExploreActionListener)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        if (holder is ExploreCommunityViewHolder) {
            // The position wraps by the cached banner count, for example position 7 with 3 banners
            // reads items[1]; items must hold at least that many entries.
            val banner = items[position % GameListCache.banners.size]

            holder.containerView.apply {
                imageExploreCommunity.also {
                    GlideUtils.with(it)
                        .load(banner.image)
                        .into(it)
                }

                // The click handler is set again on every bind, so a reused holder always reports
                // the banner it currently shows.
                viewExploreCommunity.setOnSingleClickListener {
                    LogUtil.debug("viewExploreCommunity=========")
                    holder.clickListener.onBannerClick(holder.containerView.context, banner)
                }
            }
        }
    }
}
