/*
 * When run, hides the quick-create-group label. It does nothing if the fragment has no view or no
 * such label.
 */
package com.maverick.group.fragment

import android.widget.TextView
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

class NewGroupChatHideQuickCreateRunnable (val fragment: NewGroupChatFragment) : Runnable {

    override fun run() {
        val ui = fragment.view?.findViewById<TextView>(R.id.viewQuickCreateGroup)
        ui?.setVisible(false)
    }
}
