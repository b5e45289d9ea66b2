/*
 * Inflates the fixed layout_room_end_time_extended content into a FrameLayout and offers itself as
 * dependedView for RoomViewActionProvider; it carries no state or behaviour of its own.
 */
package com.maverick.room_ui.widget.tip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.maverick.lobby.R
import com.maverick.room_ui.ext.RoomViewActionProvider

class RoomEndTimeExtendedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RoomViewActionProvider {
    override val dependedView: View = this

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_room_end_time_extended, this, true)
    }
}
