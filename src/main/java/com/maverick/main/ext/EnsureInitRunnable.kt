package com.maverick.main.ext

import com.maverick.main.activity.MainActivity
import java.util.Objects

class EnsureInitRunnable(private val activity: MainActivity) : Runnable{

    /**
     * Throws if the activity's floating view behavior manager is null.
     */
    override fun run() {
        // Only fetches the manager and checks that it is there
        Objects.requireNonNull(activity.floatingViewBehaviorManager)
    }

}
