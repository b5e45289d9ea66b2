/*
 * Grid layout manager built on SafeGridLayoutManager; its onLayoutCompleted only calls the
 * superclass and adds nothing of its own.
 */
package com.maverick.room_ui.ext

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.widget.SafeGridLayoutManager

// Grid with 12 spans
class RoomFragmentExtSetupRoomMainElementsClosure1x3(context: Context)
    : SafeGridLayoutManager(context, 12) {
    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
    }
}
