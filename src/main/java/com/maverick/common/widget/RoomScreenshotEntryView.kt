/*
 * Inflates the screenshot entry layout into this LinearLayout and attaches it as children; the
 * layout defines everything shown.
 */
package com.maverick.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.maverick.lobby.R

class RoomScreenshotEntryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_room_screen_shot_entry, this, true)
    }
}
