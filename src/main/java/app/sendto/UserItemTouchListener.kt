/*
 * Hides the soft keyboard whenever a user row is touched and the fragment has an activity, and
 * returns false so the touch still reaches the click listener.
 */
package app.sendto

import android.view.MotionEvent
import android.view.View

import com.maverick.base.util.KeyboardUtils

class UserItemTouchListener(
    val holder: UserItemViewHolder
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        holder.fragment.activity?.let { KeyboardUtils.hide(it) }
        return false
    }
}
