/*
 * Reports a press on a recently played card to the holder's listener the moment the finger goes
 * down.
 */
package app.soundcloud.adapter

import android.view.MotionEvent
import android.view.View
import com.maverick.base.entity.soundcloud.SoundCloudYourPickRecentlyPlayed

class RecentlyPlayedTouchListener(
    val mViewHolder: RecentlyPlayedViewHolder,
    val data: SoundCloudYourPickRecentlyPlayed
) :
    View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val action = event!!.action
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                mViewHolder.listener?.onItemDown(data)
            }
        }
        // Returning false leaves the event unconsumed, so the card's click handling still runs.
        return false
    }

}
