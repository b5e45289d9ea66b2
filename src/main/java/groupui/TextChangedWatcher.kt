package groupui

import android.text.Editable
import com.maverick.base.widget.listener.SimpleTextWatcher
import com.maverick.group.fragment.CreateGroupInfoFragment

/**
 * Recolours the next button of the group info step whenever the group name changes.
 */
class TextChangedWatcher(val fragment: CreateGroupInfoFragment) : SimpleTextWatcher() {
    override fun afterTextChanged(editable: Editable?) {
        fragment.updateNextButton()
    }
}
