package com.maverick.room_ui.fragment

import android.os.Handler
import android.os.Looper
import android.view.View

/**
 * A click listener that lets one click through and drops every other click, on any view using
 * this class, until the main thread has handled the events already queued; subclasses handle
 * the accepted click in [doClick].
 */
abstract class DebouncingOnClickListener : View.OnClickListener {

    final override fun onClick(v: View?) {
        if (enabled) {
            enabled = false
            mainHandler.post(enableAgain)
            doClick(v)
        }
    }

    abstract fun doClick(v: View?)

    private companion object {
        var enabled = true
        val mainHandler = Handler(Looper.getMainLooper())
        val enableAgain = Runnable { enabled = true }
    }
}
