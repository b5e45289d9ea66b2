/*
 * Supplies the CustomNestedScrollView base with its content view and its list, both looked up by
 * id among its children on each access.
 */
package com.maverick.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.widget.CustomNestedScrollView
import com.maverick.lobby.R

class RoomNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomNestedScrollView(context, attrs, defStyleAttr) {

    /**
     * Both getters declare non-null types, so these ids must exist in the inflated children
     * whenever the base class reads them.
     */
    override val contentView: View
        get() = findViewById<RoomMediaView>(R.id.viewRoomMedia)

    override val recyclerView: RecyclerView
        get() =
            findViewById<RoomRecyclerView>(
                R.id.recyclerViewElements
            )

}
