/*
 * Runnable that calls exitApp on the held activity each time it runs.
 */
package com.maverick.main.ext

import com.maverick.main.activity.MainActivity

class BaseActivityCallRunnable(private val activity: MainActivity) : Runnable{

    override fun run() {
        activity.exitApp()
    }

}
