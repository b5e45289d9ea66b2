/*
 * Consumer that toggles the view model's mode on every call and ignores the event.
 */
package com.maverick.snap.viewmodel

import android.view.MotionEvent
import binding.Consumer

class TouchToggleListener(val viewModel: SnapViewModel): Consumer<MotionEvent> {

    override fun call(eventData: MotionEvent?) {
        viewModel.toggleMode()
    }
}
