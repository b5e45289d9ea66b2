/*
 * Binds one recently played entry to a card. The cover loads through Glide, with the default cover
 * shown while loading and on error. A centered track count uses singular or plural wording. New
 * click and touch listeners that carry this holder and the entry are attached to the card. The
 * click listener debounces and then forwards to listener, while the touch listener reports
 * presses, so every callback for this row goes through listener.
 */
package app.soundcloud.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.entity.soundcloud.SoundCloudYourPickRecentlyPlayed
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.AppContext
import com.maverick.base.util.ItemClickListener
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class RecentlyPlayedViewHolder(parent: ViewGroup,clickListener: ItemClickListener, type: Int,
    containerView: View = LayoutInflateUtil.inflate(parent, R.layout.item_sound_cloud_your_pick_recently_played, parent, false, "<init>")) :
    BaseViewHolder(containerView) {

    /**
     * Nullable and mutable; the touch listener skips its call when this is null.
     */
    var listener: ItemClickListener? = clickListener
    val rootView = containerView

    companion object {
        const val VIEW_TYPE = 0
    }

    fun bindRecentlyPlayed(data: SoundCloudYourPickRecentlyPlayed) {
        // A null or empty cover becomes an empty string, so Glide always receives a non-null
        // string.
        var cover = ""
        if(!TextUtils.isEmpty(data.cover)){
            cover = data.cover!!
        }
        val requestOptions = RequestOptions.placeholderOf(R.drawable.ic_room_defaultcover)
            .error(R.drawable.ic_room_defaultcover)
        Glide.with(rootView.findViewById<ImageView>(R.id.ivMusicSmallCover)).load(cover)
            .apply(requestOptions)
            .into(rootView.findViewById<ImageView>(R.id.ivMusicSmallCover))
        // Example: trackSize 1 gives the count, a space string and the singular track word. 3 uses
        // the plural word. 0 or below hides the count view.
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


        // Rebuilt on each bind so a recycled card reports the entry it now shows. 500 is the
        // debounce interval in milliseconds, and both log flags are off.
        rootView.findViewById<View>(R.id.viewRootClick).setOnClickListener(
            RecentlyPlayedClickListener(
                false,
                rootView.findViewById<View>(R.id.viewRootClick),
                500,
                false,
                this,
                data
            )
        )
        rootView.findViewById<CardView>(R.id.viewRootClick).setOnTouchListener(
            RecentlyPlayedTouchListener(
                this,
                data
            )
        )
    }
}
