/*
 * Starts PreviewLoadingActivity from the main activity for each loading event received; the event
 * itself, which may be null, is never read.
 */
package com.maverick.main.ext

import android.content.Intent
import com.maverick.base.event.LoadingActivityEvent
import com.maverick.common.feed.PreviewLoadingActivity
import com.maverick.main.activity.MainActivity
import io.reactivex.functions.Consumer

class PreviewLoadingConsumer(private val activity: MainActivity) : Consumer<LoadingActivityEvent?>{

    override fun accept(t: LoadingActivityEvent?) {
        activity.startActivity(Intent(activity, PreviewLoadingActivity::class.java))
    }

}
