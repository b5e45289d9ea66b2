/*
 * Turns vertical drags on this view into height changes of two cover-photo views and hands the
 * release off to the parent. Every touch is consumed here, and the parent is told not to
 * intercept, so the whole gesture stays with this view. The current height lives in
 * coverPhotoConfig.columnWidth, which layoutMove reads and writes. coverPhotoConfig is lateinit,
 * so it must be assigned before the first touch or before layoutActionUp is called.
 */
package com.maverick.profile.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.LogUtil
import com.maverick.profile.extentions.GridLayoutState
import com.maverick.profile.extentions.layoutActionUpToMinHeight

class ProfileCoverView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    lateinit var coverPhotoConfig: GridLayoutState
    var viewProfileCoverPhotoSpace: View? = null
    var viewProfileCoverPhoto: View? = null

    var lastY = 0f

    companion object {
        const val TAG = "ProfileCoverView"
    }


    private fun updateCoverPhotoHeight(height: Int) {
        viewProfileCoverPhotoSpace?.apply {
            layoutParams?.run {
                this.height = height
            }
            // Setting layoutParams back to itself makes the view take the new height; changing the
            // height field alone does not re-lay out the view.
            layoutParams = layoutParams
        }
        viewProfileCoverPhoto?.apply {
            layoutParams?.run {
                this.height = height
            }
            layoutParams = layoutParams
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        Log.i(TAG, "dispatchTouchEvent: ev.action = ${ev.action}")
        // Called on every event, not only on ACTION_DOWN, so the parent never takes over part of
        // the drag.
        parent.requestDisallowInterceptTouchEvent(true)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val dis = ev.y - lastY
                layoutMove(dis.toInt())
                // lastY moves only by the distance truncated to a multiple of 5, and the remainder
                // carries into the next move. For example, 13.7 px becomes 13, then 10, so 3 px
                // stay pending.
                lastY += dis.toInt() / 5 * 5
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                layoutActionUp()
            }
        }
        // Returns true for every action, including ones with no branch, so this view keeps the
        // gesture.
        return true
    }

    fun setViewVisible(b: Boolean) {
        setVisible(this, b)
    }

    fun layoutActionUp() {
        LogUtil.info(TAG, "layoutActionUp --> currentHeight = ${coverPhotoConfig.columnWidth}")
        // Hides the cover view before the parent snaps the layout back.
        setViewVisible(false)
        (parent as? ProfileCoordinatorLayout)?.layoutActionUpToMinHeight()
    }

    // Dampens the drag distance to a fifth and keeps the height within the configured bounds
    fun layoutMove(dis: Int) {
        val currentHeight = coverPhotoConfig.columnWidth
        val moveTo = currentHeight + dis / 5
        // If the drag would leave the range, the height stays the same. For example, a height of
        // 300 and a drag of 13 gives 300 + 2 = 302, which is kept only if it lies within both
        // limits.
        if (moveTo < coverPhotoConfig.calculateColumnWidth() || moveTo > coverPhotoConfig.getScreenWidth()) return
        coverPhotoConfig.columnWidth = moveTo
        updateCoverPhotoHeight(moveTo)
    }

}
