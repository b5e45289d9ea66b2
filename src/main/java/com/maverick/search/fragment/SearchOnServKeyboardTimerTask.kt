/*
 * Timer task that hands showing the keyboard over to the main thread.
 */
package com.maverick.search.fragment

import com.maverick.base.util.MainThreadHandler
import java.util.TimerTask

class SearchOnServKeyboardTimerTask(private val fragment: SearchOnServFragment) : TimerTask() {
    override fun run() {
        // TimerTask runs on the Timer's own thread, so the view work is posted to the main thread.
        MainThreadHandler.getInstance().post(SearchOnServShowKeyboardTask(fragment))
    }

    companion object {
        const val NO_VALUE = 0
    }
}
