/*
 * When run, makes the quick-create-group label visible. A missing fragment view or label turns the
 * call into a no-op.
 */
package com.maverick.group.fragment

import android.widget.TextView
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

class NewGroupChatShowQuickCreateRunnable(val fragment: NewGroupChatFragment) : Runnable {

    override fun run() {
        val ui = fragment.view?.findViewById<TextView>(R.id.viewQuickCreateGroup)
        ui?.setVisible(true)
    }
}
