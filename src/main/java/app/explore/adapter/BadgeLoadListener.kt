/*
 * Glide request listener that, once a badge image has loaded, shows the badge background and puts
 * the drawable into the badge view of a TeamUpViewHolder; if the load fails it changes nothing.
 */
package app.explore.adapter

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.maverick.base.kotlin_ext.setVisible
import kotlinx.android.synthetic.main.item_new_explore_team_up.view.*

class BadgeLoadListener(val holder: TeamUpViewHolder) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: com.bumptech.glide.request.target.Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false lets Glide run its default failure handling, and the badge background is
        // left as it was.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: com.bumptech.glide.request.target.Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        with(holder.containerView) {
            val drawable = resource
            viewBadgeBg.setVisible(true)
            imageBadge.setImageDrawable(drawable)
        }
        return false
    }
}
