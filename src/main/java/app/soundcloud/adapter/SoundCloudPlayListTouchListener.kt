/*
 * Reports the start of each touch on a playlist row to the owner's listener via onItemTouchDown.
 */
package app.soundcloud.adapter

import android.view.MotionEvent
import android.view.View
import com.maverick.base.entity.soundcloud.SoundCloudPlayList

class SoundCloudPlayListTouchListener(
    private val owner: SoundCloudPlayListViewHolder,
    private val playList: SoundCloudPlayList
) : View.OnTouchListener {
    override fun onTouch(v: View, ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN){
            owner.clickListener?.onItemTouchDown(playList)
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false
    }
}
