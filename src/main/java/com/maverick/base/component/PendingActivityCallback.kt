package com.maverick.base.component

import android.app.Activity

/**
 * Work waiting for an activity to come up; run once when that activity is next resumed.
 */
fun interface PendingActivityCallback {
    fun onActivityReady(activity: Activity)
}
