/*
 * Reacts to drag-to-close gestures on MemoryShareActivity by changing its overlay views and player
 * state. dragStart changes the title, progress bar and share tool list and pauses playback;
 * dragCancel restores them and resumes. dragging and dragClose are empty and intercept returns
 * false, so a completed close leaves playback paused as far as this listener goes.
 */
package com.maverick.fsharethird.activity

import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.kotlin_ext.setGone
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.widget.BaseTitleView
import com.maverick.fsharethird.widget.VideoSegmentProgressbar
import com.maverick.lobby.R

class MemoryShareDragCloseListener(val activity: MemoryShareActivity) :
    com.dragclosehelper.library.DragCloseHelper.DragCloseListener {

    // Hides the title, progress bar and share tools and pauses playback.
    override fun dragStart() {
        activity.findViewById<BaseTitleView>(R.id.viewMemoryTitle).setGone(false)
        activity.findViewById<VideoSegmentProgressbar>(R.id.videoPlayProgressbar).setGone(false)
        activity.findViewById<RecyclerView>(R.id.recyclerViewMemoryShareTool).setVisible(false)
        activity.playerController.playerAction.pause()
    }

    override fun dragging(progress: Float) {
    }

    override fun intercept(): Boolean {
        return false
    }

    // Shows the title, share tools and progress bar again and resumes playback.
    override fun dragCancel() {
        // The title gets shouldShowTitle() and the progress bar its negation, so the two are
        // always set opposite ways.
        activity.findViewById<BaseTitleView>(R.id.viewMemoryTitle).setVisible(activity.shouldShowTitle())
        activity.findViewById<RecyclerView>(R.id.recyclerViewMemoryShareTool).setVisible(true)
        activity.findViewById<VideoSegmentProgressbar>(R.id.videoPlayProgressbar).setVisible(!activity.shouldShowTitle())
        activity.playerController.playerAction.resume()
    }

    override fun dragClose(finished: Boolean) {
    }
}
