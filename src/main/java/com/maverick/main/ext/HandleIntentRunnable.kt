/*
 * Runnable that selects the home tab from the activity's current intent when it runs.
 */
package com.maverick.main.ext

import com.maverick.main.activity.MainActivity

class HandleIntentRunnable(private val activity: MainActivity) : Runnable{

    override fun run() {
        activity.selectHomeTab(activity.intent)
    }

}
