/*
 * Dismisses the apply-to-speak list when a touch goes down outside its viewContainer, and consumes
 * every touch it sees.
 */
package com.maverick.room_ui.fragment

import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.lobby.R

class ApplyToSpeakOutsideTouchListener(
    private val view: View,
    private val fragment: ApplyToSpeakListDialogFragment,
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // On each touch, refreshes the fragment's shared contentRect with the container's current
        // bounds before hit-testing.
        view.findViewById<ConstraintLayout>(R.id.viewContainer).getHitRect(fragment.contentRect)
        if (!fragment.contentRect.contains(event.x.toInt(), event.y.toInt()) && event.actionMasked == MotionEvent.ACTION_DOWN) {
            fragment.dismissAllowingStateLoss()
            return true
        }
        return true
    }
}
