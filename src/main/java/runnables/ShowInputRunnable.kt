package runnables

import android.widget.EditText
import com.maverick.base.util.KeyboardUtils
import com.maverick.lobby.R
import com.maverick.profile.qa.EditQAAct

/**
 * Focuses the answer field and opens the soft keyboard for it.
 */
class ShowInputRunnable(private val activity: EditQAAct) : Runnable {

    override fun run() {
        KeyboardUtils.showSoftInput(activity.findViewById<EditText>(R.id.inputAnswerEt))
    }
}
