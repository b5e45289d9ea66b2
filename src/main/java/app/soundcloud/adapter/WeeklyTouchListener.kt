/*
 * Reports a press on a weekly card to the holder's listener as soon as the finger goes down.
 */
package app.soundcloud.adapter

import android.view.MotionEvent
import android.view.View
import com.maverick.base.entity.soundcloud.SoundCloudYourPickWeekly

class WeeklyTouchListener(
    val mViewHolder: WeeklyViewHolder,
    val data: SoundCloudYourPickWeekly
) :
    View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val action = event!!.action
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                mViewHolder.listener?.onItemDown(data)
            }
        }
        // False leaves the event unconsumed, so the card still receives its click.
        return false
    }

}
