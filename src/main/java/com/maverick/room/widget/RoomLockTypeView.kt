/*
 * Inflates a fixed layout into itself and has no other behaviour, so everything it shows comes
 * from that layout.
 */
package com.maverick.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.maverick.lobby.R

class RoomLockTypeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_room_lock_type_view, this, true)
    }

}
