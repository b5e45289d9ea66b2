/*
 * Binds an add-speaker room element. The holder wires the room's action manager into its
 * AddSpeakerView once, at creation. Each bind first applies the shared element binding to the item
 * view and then hands the AddSpeaker data to that same view.
 */
package com.maverick.room.adapter

import android.view.View
import binding.RoomElementBinder
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.room.data.room_elements.AddSpeaker
import com.maverick.lobby.R
import com.maverick.room.widget.AddSpeakerView

class AddSpeakerViewHolder(val view: View, val adapter: RoomElementsAdapter) :
    BaseViewHolder(view) {

    private val tag = lazy { javaClass.canonicalName }

    init {
        view.findViewById<AddSpeakerView>(R.id.viewAddSpeaker)
                .setRoomViewActionManager(adapter.roomViewActionManager)
    }

    fun bindSpeaker(speaker: AddSpeaker, position: Int) {
        super.bindTo(position)
        val viewSpeaker = view.findViewById<View>(R.id.viewAddSpeaker)
        RoomElementBinder.bindElementView(adapter, view, viewSpeaker, speaker)
        view.findViewById<AddSpeakerView>(R.id.viewAddSpeaker).bindTo(speaker)
    }
}
