package app.feed.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.feed.item.FeedHeaderItem
import com.maverick.base.util.UserManager
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.widget.MovingHeadView
import com.maverick.lobby.R

/**
 * The feed's first row: the signed-in user's photo and name. It is bound again whenever the
 * user's head changes (the feed redraws position 0).
 */
class MyHeadViewHolder(
    parent: ViewGroup,
    val containerView: View = LayoutInflater.from(parent.context)
        .inflate(R.layout.item_feed_my_head, parent, false)
) : BaseViewHolder(containerView) {

    fun bindData(item: FeedHeaderItem, position: Int) {
        super.bindTo(position)
        val me = UserManager.getCurrentUser()
        containerView.findViewById<MovingHeadView>(R.id.itemFeedMyHeadAvatar).setImage(
            me.smallUserProfilePhoto,
            R.drawable.default_group_header,
            isMoving = me.canShowMovingProfilePhoto
        )
        containerView.findViewById<TextView>(R.id.itemFeedMyHeadName).text = me.nickname
    }
}
