/*
 * Fades the quick-create-group label to full opacity over 100 ms and makes it visible as the fade
 * starts. It does nothing if isViewCreated is false or the label is missing.
 */
package com.maverick.group.fragment

import android.widget.TextView
import com.maverick.lobby.R

class NewGroupChatQuickCreateAnimRunnable(val fragment: NewGroupChatFragment) : Runnable {

    override fun run() {
        fragment.run {
            if (!isViewCreated) return
            view?.findViewById<TextView>(R.id.viewQuickCreateGroup)
                ?.animate()?.alpha(1f)
                ?.withStartAction(NewGroupChatShowQuickCreateRunnable(this))
                ?.setDuration(100)
                ?.start()
        }


    }
}
