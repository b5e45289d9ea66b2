/*
 * Hides the soft keyboard on any touch of the row and returns false, leaving the event unconsumed
 * for the view's usual handling.
 */
package app.sendto

import android.view.MotionEvent
import android.view.View
import com.maverick.base.util.KeyboardUtils

class SendToAlreadyPostTouchListener(private val owner: SendToAlreadyPostRollCallViewHolder) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        owner.fragment.activity?.let {
            KeyboardUtils.hideKeyboard(it)
        }
        return false
    }

}
