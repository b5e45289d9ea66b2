/*
 * Binds a weekly entry to a playlist-style card. It loads no remote cover and always shows the
 * default cover drawable and a fixed author string. It hides the like count and the side
 * track-size view and shows the title view. It then sets a centered track count and fresh click
 * and touch listeners carrying this holder and the entry. Both listeners call back through
 * listener.
 */
package app.soundcloud.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.entity.soundcloud.SoundCloudYourPickWeekly
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.AppContext
import com.maverick.base.util.ItemClickListener
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class WeeklyViewHolder(parent: ViewGroup,clickListener: ItemClickListener, type: Int,
    containerView: View = LayoutInflateUtil.inflate(parent, R.layout.item_sound_cloud_play_list, parent, false, "<init>")) :
    BaseViewHolder(containerView) {

    /**
     * Nullable and mutable; the touch listener skips its call when this is null.
     */
    var listener: ItemClickListener? = clickListener
    val rootView = containerView
    companion object {
        const val VIEW_TYPE = 0
    }


    fun bindWeekly(data: SoundCloudYourPickWeekly) {
        // Each of these views gets its image, text or visibility set on every bind, so a recycled
        // card does not keep those settings from an earlier entry.
        rootView.findViewById<ImageView>(R.id.ivMusicSmallCover).setImageResource(R.drawable.ic_room_defaultcover)
        rootView.findViewById<View>(R.id.textAuthor).setVisible(true)
        rootView.findViewById<TextView>(R.id.textAuthor).setText(R.string.common_soundcloud)
        rootView.findViewById<View>(R.id.viewLikeCount).setVisible(false)
        rootView.findViewById<View>(R.id.textTitle).setVisible(true)
        rootView.findViewById<View>(R.id.viewTrackSize).setVisible(false)
        // Example: trackSize 1 shows the count, a space string and the singular track word. 5 uses
        // the plural word. 0 or below hides the centered count view.
        if(data.trackSize > 0){
            rootView.findViewById<View>(R.id.viewCenterTrackSize).setVisible(true)
            if(data.trackSize == 1){
                rootView.findViewById<TextView>(R.id.textCenterTrackSize).text =
                    "${data.trackSize}${AppContext.getContext().getString(R.string.space_char)}${AppContext.getContext().getString(R.string.common_track_1)}"
            }else{
                rootView.findViewById<TextView>(R.id.textCenterTrackSize).text =
                    "${data.trackSize}${AppContext.getContext().getString(R.string.space_char)}${AppContext.getContext().getString(R.string.common_tracks)}"
            }
        }else{
            rootView.findViewById<View>(R.id.viewCenterTrackSize).setVisible(false)
        }


        // Rebuilt per bind so a recycled card reports its current entry. 500 is the debounce
        // interval in milliseconds, and both log flags are off.
        rootView.findViewById<View>(R.id.viewRootClick).setOnClickListener(
            WeeklyClickListener(
                false,
                rootView.findViewById<View>(R.id.viewRootClick),
                500,
                false,
                this,
                data
            )
        )
        rootView.findViewById<CardView>(R.id.viewRootClick).setOnTouchListener(
            WeeklyTouchListener(
                this,
                data
            )
        )
    }
}
