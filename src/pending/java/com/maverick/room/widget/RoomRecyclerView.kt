/*
 * A RecyclerView that acts as a room view host and names itself as the view it depends on. It is
 * visible only in the regular maximized display and hidden in the three minimized displays.
 */
package com.maverick.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.maverick.base.util.ViewUtils

import roomview.RoomViewHost

class RoomRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle), RoomViewHost {
    /**
     * The host and the view it depends on are the same object.
     */
    override val dependedView: View
        get() = this

    fun onDisplayRegularMaximized() {
        ViewUtils.setVisible(this, true)
    }

    fun onDisplayRegularMinimized() {
        ViewUtils.setVisible(this, false)
    }

    fun onDisplayShareScreenMinimized() {
        ViewUtils.setVisible(this, false)
    }

    fun onDisplayYouTubeMinimized() {
        ViewUtils.setVisible(this, false)
    }
}
