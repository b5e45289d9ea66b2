package com.maverick.room.activity

import android.view.View
import com.maverick.base.kotlin_ext.ThrottledClickListener

/**
 * Cancel on the host notes editor: closes the screen (taps within [time] ms of the last one are
 * dropped).
 */
class CancelClickListener(
    withVibration: Boolean,
    view: View,
    time: Long,
    withThrottledVibration: Boolean,
    activity: RoomHostNotesUpdateActivity
) : View.OnClickListener by ThrottledClickListener(view, time, withVibration, withThrottledVibration, {
    activity.finish()
})

/**
 * Done on the host notes editor: submits the typed notes (taps within [time] ms of the last one are
 * dropped).
 */
class DoneClickListener(
    withVibration: Boolean,
    view: View,
    time: Long,
    withThrottledVibration: Boolean,
    activity: RoomHostNotesUpdateActivity
) : View.OnClickListener by ThrottledClickListener(view, time, withVibration, withThrottledVibration, {
    activity.submitHostNotes()
})

/**
 * Keeps [RoomHostNotesUpdateActivity.keyboardVisible] in step with the soft keyboard.
 */
class KeyboardVisibilityListener(private val activity: RoomHostNotesUpdateActivity) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        activity.keyboardVisible = visible
    }
}
