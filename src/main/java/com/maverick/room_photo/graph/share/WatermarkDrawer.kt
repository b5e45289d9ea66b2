/*
 * Inflates the room-photo watermark layout and fills its handle text view with the user's mention
 * handle.
 */
package com.maverick.room_photo.graph.share

import android.view.View
import android.widget.TextView
import com.maverick.base.util.AppContext
import com.maverick.common.profile.UserHandles
import com.maverick.lobby.R
import drawing.LayoutDrawer

class WatermarkDrawer :
    LayoutDrawer(AppContext.getContext(), R.layout.layout_room_photo_watermark) {
    override fun bindView(view: View) {
        // If the layout has no such view, the text stays as laid out.
        view.findViewById<TextView>(R.id.textHandleWatermark)?.let {
            it.text = UserHandles.mentionHandle
        }
    }
}
