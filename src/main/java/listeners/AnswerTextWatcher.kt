package listeners

import android.text.Editable
import android.widget.TextView
import com.maverick.base.widget.listener.SimpleTextWatcher
import com.maverick.lobby.R
import com.maverick.profile.qa.EditQAAct

/**
 * Dims the done button while the answer is blank and shows it fully once something is typed; the
 * button stays clickable (a blank answer is answered with a toast).
 */
class AnswerTextWatcher(val activity: EditQAAct) : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        activity.findViewById<TextView>(R.id.editQaDone).alpha = if (s.isNullOrBlank()) 0.5f else 1f
    }
}
