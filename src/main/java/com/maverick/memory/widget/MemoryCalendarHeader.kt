/*
 * A calendar header whose content comes entirely from view_memory_calendar_header.
 */
package com.maverick.memory.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.maverick.lobby.R

class MemoryCalendarHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // Passing attachToRoot as true adds the inflated views directly as children of this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_memory_calendar_header, this, true)
    }

}
