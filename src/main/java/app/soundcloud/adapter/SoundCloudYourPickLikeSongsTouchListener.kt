/*
 * Forwards the start of each touch on a liked-songs row to the owner's listener as onItemTouchDown
 * with likeSongs.
 */
package app.soundcloud.adapter

import android.view.MotionEvent
import android.view.View
import com.maverick.base.entity.soundcloud.SoundCloudYourPickLikeSongs

class SoundCloudYourPickLikeSongsTouchListener(
    private val owner: YourPickLikeSongsViewHolder,
    private val likeSongs: SoundCloudYourPickLikeSongs
) : View.OnTouchListener {
    override fun onTouch(v: View, ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN){
            owner.listener?.onItemTouchDown(likeSongs)
        }
        // The event is not consumed, so later touch and click handling on the view proceeds.
        return false
    }
}
