/*
 * Runnable that calls finish on the given MainActivity when run; DelayedFinishObserver posts it
 * with a delay.
 */
package com.maverick.main.ext

import com.maverick.main.activity.MainActivity

class FinishActivityRunnable(private val activity: MainActivity) : Runnable {
    override fun run() {
        activity.finish()
    }
}
