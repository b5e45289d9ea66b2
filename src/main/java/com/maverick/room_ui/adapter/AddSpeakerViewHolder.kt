/*
 * Binds an AddSpeaker element into a list cell. The AddSpeakerView gets the adapter's
 * roomViewActionManager once at construction, before any bind. Each bind records the position
 * through the base class, passes the adapter, cell and view to updateConstraintDimensionRatio, and
 * only then hands the element to the view.
 */
package com.maverick.room_ui.adapter

import android.view.View
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.room.data.room_elements.AddSpeaker
import com.maverick.lobby.R
import com.maverick.room_ui.ext.updateConstraintDimensionRatio
import com.maverick.room_ui.widget.AddSpeakerView

class AddSpeakerViewHolder(
    val containerView: View,
    private val adapter: RoomElementsAdapter
) : BaseViewHolder(containerView) {

    init {
        containerView.findViewById<AddSpeakerView>(R.id.viewAddSpeaker)
            .roomViewActionManager = adapter.roomViewActionManager
    }

    val TAG by lazy { javaClass.canonicalName }

    fun bindSpeaker(speaker: AddSpeaker, position: Int) {
        super.bindTo(position)
        val speakerView = containerView.findViewById<View>(R.id.viewAddSpeaker)
        updateConstraintDimensionRatio(adapter, containerView, speakerView, speaker)
        containerView.findViewById<AddSpeakerView>(R.id.viewAddSpeaker).bindTo(speaker)
    }
}
