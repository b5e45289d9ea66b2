/*
 * Each row is a square ImageView built in code, not inflated; binding gives the seat user's
 * profile photo to Glide, which circle-crops it and shows a white avatar placeholder until the
 * image loads.
 */
package roommembers

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.roomitem.SeatInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlin.math.roundToInt

/**
 * The grid of member avatars on a room card: one round photo per seated user.
 */
class RoomMemberAdapter : BaseAdapter<SeatInfo>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // 40 dp converted to pixels and rounded, so at density 2.75 each side is 110 px.
        val size = (40 * parent.resources.displayMetrics.density).roundToInt()
        val image = ImageView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(size, size)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return MemberHolder(image)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // A null item skips binding, and the holder keeps whatever image it showed before.
        val seat = getItem(position) ?: return
        (holder as MemberHolder).bind(seat, position)
    }

    class MemberHolder(private val image: ImageView) : BaseViewHolder(image) {
        fun bind(seat: SeatInfo, position: Int) {
            bindTo(position)
            // Glide ties the load to this view and replaces its earlier request, so a recycled row
            // does not end up with a stale photo.
            Glide.with(image)
                .load(seat.userPB.profilePhoto)
                .placeholder(R.drawable.base_avatar_placeholder_white)
                .transform(CircleCrop())
                .into(image)
        }
    }
}
