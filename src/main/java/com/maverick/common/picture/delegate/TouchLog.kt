package com.maverick.common.picture.delegate

import android.util.Log
import android.view.MotionEvent

object TouchLog {
    /** Logs under [tag]: the [prefix] text, the touch coordinate, the [separator], then the event. */
    fun logTouch(prefix: StringBuilder, position: Float, separator: String, event: MotionEvent, tag: String) {
        Log.d(tag, prefix.append(position).append(separator).append(event).toString())
    }
}
