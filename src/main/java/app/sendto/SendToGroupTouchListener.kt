/*
 * Hides the soft keyboard when a group row is touched; returning false lets the row still handle
 * the touch, including clicks.
 */
package app.sendto

import android.view.MotionEvent
import android.view.View
import com.maverick.base.util.KeyboardUtils

class SendToGroupTouchListener(private val owner: SendToGroupViewHolder) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        owner.fragment.activity?.let {
            KeyboardUtils.hideKeyboard(it)
        }
        return false
    }

}
