/*
 * A RecyclerView that acts as its own dependedView for the room action provider and shows or hides
 * itself depending on the room's display mode. It can also drop its item animator and push back a
 * refresh runnable owned by the room fragment.
 */
package com.maverick.room_ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.kotlin_ext.mainHandler
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.room_ui.ext.RoomViewActionProvider
import com.maverick.room_ui.fragment.RoomFragment

class RoomRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), RoomViewActionProvider {
    
    
    override val dependedView: View
        get() = this
    
    /**
     * Returns false without an adapter or when the layout manager is not a GridLayoutManager.
     * Otherwise it returns true if the content can move up or down.
     */
    fun isRecyclerScrollable(): Boolean {
        val layoutManager = layoutManager as? GridLayoutManager?
        val adapter = adapter ?: return false
        if (layoutManager != null && adapter != null) {
            return canScrollVertically(1) || canScrollVertically(-1)
        }
        return false
    }
    
    /**
     * Of the display callbacks here, only the regular maximized mode shows the list.
     */
    fun onDisplayRegularMaximized() {
        setVisible(true)
    }
    
    fun onDisplayRegularMinimized() {
        setVisible(false)
    }
    
    fun onDisplayYouTubeMinimized() {
        setVisible(false)
    }
    
    fun onDisplayShareScreenMinimized() {
        setVisible(false)
    }
    
    /**
     * Removing any pending post before posting again makes repeated calls restart the delay
     * instead of queueing several runs. If the fragment is not a RoomFragment, runCatching
     * swallows the cast failure and the item animator simply stays null.
     */
    fun suspendItemAnimator(timerLong: Long = 10000) {
        itemAnimator = null
        kotlin.runCatching {
            val fragment = (getRoomViewActionManager().fragment as RoomFragment)
            mainHandler.run {
                removeCallbacks(fragment.refreshRunnable)
                postDelayed(fragment.refreshRunnable, timerLong)
            }
        }
    }
    
}
