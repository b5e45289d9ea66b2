package groupui

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.maverick.group.fragment.CreateGroupInfoFragment

/**
 * Creates the group on the keyboard Done action of the group name field.
 */
class EditorActionListener(val fragment: CreateGroupInfoFragment) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Returning true consumes Done; other actions return false so default handling stays.
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            CreateGroupInfoFragment.createGroup(fragment)
            true
        } else {
            false
        }
    }
}
