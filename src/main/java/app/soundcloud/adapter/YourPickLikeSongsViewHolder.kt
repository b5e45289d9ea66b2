/*
 * Binds one liked-songs entry to a card. The cover loads through Glide, with the default cover as
 * placeholder and on error. A centered track count uses singular or plural wording. A debouncing
 * click listener and a touch listener, each given this holder and the entry, are attached to the
 * card. The click listener forwards accepted taps to listener.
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
import com.maverick.base.entity.soundcloud.SoundCloudYourPickLikeSongs
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.AppContext
import com.maverick.base.util.ItemClickListener
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class YourPickLikeSongsViewHolder(parent: ViewGroup,clickListener: ItemClickListener, type: Int,
    containerView: View = LayoutInflateUtil.inflate(parent, R.layout.item_sound_your_pick_liked_songs, parent, false, "<init>")) :
    BaseViewHolder(containerView) {

    /**
     * Nullable and mutable, read by the click listener when a tap is accepted.
     */
    var listener: ItemClickListener? = clickListener
    val rootView = containerView
    companion object {
        const val VIEW_TYPE = 0
    }


    fun bindSongs(data: SoundCloudYourPickLikeSongs) {
        // A null or empty cover is replaced by an empty string, so Glide always gets a non-null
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
        // Example: trackSize 1 shows the count, a space string and the singular track word. 2 uses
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


        // Listeners are recreated on each bind so a recycled card reports the entry it now shows.
        // 500 is the debounce interval in milliseconds, and both log flags are off.
        rootView.findViewById<View>(R.id.viewRootClick).setOnClickListener(
            YourPickLikeSongsClickListener(
                false,
                rootView.findViewById<View>(R.id.viewRootClick),
                500,
                false,
                this,
                data
            )
        )
        rootView.findViewById<CardView>(R.id.viewRootClick).setOnTouchListener(
            SoundCloudYourPickLikeSongsTouchListener(
                this,
                data
            )
        )
    }
}
