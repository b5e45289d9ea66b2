/*
 * Sends onItemTouchDown for the bound track to the holder's listener when a touch begins.
 */
package app.soundcloud.adapter

import android.view.MotionEvent
import android.view.View
import com.maverick.base.entity.soundcloud.SoundCloudTack

class SoundCloudTrackTouchListener(
    private val viewHolder: SoundCloudTrackViewHolder,
    private val track: SoundCloudTack
) : View.OnTouchListener {
    override fun onTouch(v: View, ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN){
            viewHolder.clickListener?.onItemTouchDown(track)
        }
        // false keeps the touch unconsumed, so click listeners on the same view still fire.
        return false
    }
}
