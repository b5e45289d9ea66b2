/*
 * Reads the image view's dimension ratio from a cloned ConstraintSet of its parent, asks the seat
 * helper for a ratio for the seat-shaped element, and writes it back only when the two differ,
 * after first passing the helper to the configuration callback.
 */
package com.maverick.room_ui.ext

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.maverick.base.util.debugWithTag
import com.maverick.common.room.data.room_elements.SeatShapedElement
import com.maverick.room.utils.SpeakerSpanSizer
import com.maverick.room_ui.adapter.RoomFloatingElementsAdapter

fun RoomFloatingElementsAdapter.updateConstraintDimensionRatio(
    parentView: View,
    imageView: View,
    speakerShapedElement: SeatShapedElement,
    onConfiguration: (SpeakerSpanSizer) -> Unit = RoomFloatingElementsAdapterExtUpdateConstraintDimensionRatioClosure(this),
) {
    try {
        onConfiguration(roomViewActionManager.roomSeatHelper)
        // A parent that is not a ConstraintLayout throws here and ends in the catch below.
        val constraintLayout: ConstraintLayout = parentView as ConstraintLayout
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)

        val initialDimensionRatio = constraintSet.getConstraint(imageView.id).layout.dimensionRatio
        val newDimensionRatio =
            roomViewActionManager.roomSeatHelper.computeSpeakerSize(
                speakerShapedElement
            )

        // Skipping equal ratios leaves the layout's constraints untouched.
        if (newDimensionRatio != initialDimensionRatio) {
            constraintSet.setDimensionRatio(imageView.id, newDimensionRatio)
            constraintSet.applyTo(constraintLayout)
        }
    } catch (e: Throwable) {
        // Any failure is only logged, so the view keeps its previous ratio.
        debugWithTag("span_size_log", e.toString())
    }
}
