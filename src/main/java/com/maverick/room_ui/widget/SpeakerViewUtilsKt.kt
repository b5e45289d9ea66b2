/*
 * Shows or hides the given layout, then returns the view found by id inside the seat view.
 */
package com.maverick.room_ui.widget

import android.view.View
import android.widget.FrameLayout
import com.maverick.base.kotlin_ext.setVisible

fun setVisibleAndFindView(checkedLayout: FrameLayout, expression: String, layout: FrameLayout, visible: Boolean, seatView: SeatOfSpeakerView, id: Int): View {
    layout.setVisible(visible)
    return seatView.findViewById(id)
}
