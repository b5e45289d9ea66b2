/*
 * Schedules showing the keyboard: when the timer fires, it posts a ShowSoftInputRunnable for the
 * fragment.
 */
package com.maverick.invite.fragment

import com.maverick.base.util.MainThreadHandler
import java.util.TimerTask

class SearchPreloadTimerTask(private val fragment: InviteInRoomSearchFragment) : TimerTask() {
    companion object {
        const val SHOW_SOFT_INPUT_FLAGS = 0
    }

    override fun run() {
        // TimerTask runs on the Timer's background thread, so the view work is posted to the main
        // thread.
        MainThreadHandler.getInstance().post(ShowSoftInputRunnable(fragment))
    }
}
