/*
 * Hides the soft keyboard whenever a roll-call row is touched while the fragment has an activity;
 * returning false leaves the touch unconsumed so the click listener still fires.
 */
package app.sendto

import android.view.MotionEvent
import android.view.View

import com.maverick.base.util.KeyboardUtils

class RollCallItemTouchListener(
    val holder: RollCallItemViewHolder
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        holder.fragment.activity?.let { KeyboardUtils.hide(it) }
        return false
    }
}
