/*
 * Binds each GameInfo item into a card that shows a badge image and the item's full name. The view
 * holder is built with the click dispatcher. Each bind then stores the item on the holder, sets
 * the card's margins, and starts a Glide load into the badge view. That load cross-fades in, falls
 * back to a white overlay drawable on error, and reports to a BadgeLoadListener bound to that
 * holder.
 */
package app.explore.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.explore.listener.ExploreActionDispatcher
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.kotlin_ext.whiteOverlayDrawable
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.explore.data.GameInfo
import com.maverick.lobby.R

class TeamUpAdapter(private val clickListener: ExploreActionDispatcher) : BaseAdapter<GameInfo>() {

    /**
     * Every view type gets the same holder, and each holder receives the click dispatcher.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return TeamUpViewHolder(parent, clickListener)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Base binding runs first, and the TeamUp-specific setup below then overrides the item's
        // margins and content.
        super.onBindViewHolder(holder, position)

        // Holders of any other type get only the base binding.
        if (holder is TeamUpViewHolder) {
            val item = items[position]
            holder.data = item

            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // Only the first card gets a leading margin, equal to
            // explore_common_horizontal_padding. Every card gets an 8dp trailing margin, so
            // neighbouring cards sit 8dp apart. This uses adapterPosition, not the position
            // parameter.
            layoutParams.marginStart =
                if (holder.adapterPosition == 0) holder.context.resources.getDimensionPixelSize(R.dimen.explore_common_horizontal_padding) else 0
            layoutParams.marginEnd = 8.dpToPx()

            val teamMode = item.gamePB
            // A new listener is made on every bind and keeps a reference to this holder.
            val listener = BadgeLoadListener(holder)
            // The badge view is looked up through containerView and cast to ImageView, so the
            // layout must contain imageBadge.
            Glide.with(holder.context)
                .load(teamMode.badge)
                .error(whiteOverlayDrawable())
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(listener)
                .into(holder.containerView?.findViewById<ImageView>(R.id.imageBadge) as ImageView)

            (holder.containerView?.findViewById<TextView>(R.id.teamUpGameNameTv) as TextView).text = teamMode.fullName
        }
    }
}
