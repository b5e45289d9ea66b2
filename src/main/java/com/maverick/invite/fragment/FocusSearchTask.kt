/*
 * Runs on a Timer thread and posts ShowKeyboardRunnable to the main thread, where the view and
 * keyboard calls must happen.
 */
package com.maverick.invite.fragment

import com.maverick.base.util.MainThreadHandler
import java.util.TimerTask

class FocusSearchTask(private val fragment: InviteInHomeSearchFragment) : TimerTask() {

    override fun run() {
        MainThreadHandler.getInstance().post(ShowKeyboardRunnable(fragment))
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
