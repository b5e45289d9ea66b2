/*
 * Lets callers override the indicator's reported position: setCurrentPos stores a position with a
 * flag, getCurrentPosition returns it while the flag is set, and the next location-change callback
 * clears the flag.
 */
package com.maverick.profile.widget

import android.content.Context
import android.util.AttributeSet
import com.kingfisher.easyviewindicator.RecyclerViewIndicator

class FixRecyclerViewIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
) : RecyclerViewIndicator(context, attrs, defStyle) {

    var isClick = false
    var currentPos = 0

    override fun getCurrentPosition(): Int {
        return if (isClick) currentPos else super.getCurrentPosition()
    }

    override fun onCurrentLocationChange() {
        super.onCurrentLocationChange()
        isClick = false
    }

    /**
     * With isClick false, the stored position is ignored by getCurrentPosition.
     */
    fun setCurrentPos(currentPos: Int, isClick: Boolean = true) {
        this.isClick = isClick
        this.currentPos = currentPos
        super.setCurrentPosition(currentPos)
    }
}
