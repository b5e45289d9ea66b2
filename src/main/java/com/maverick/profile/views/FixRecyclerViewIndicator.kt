/*
 * Lets a caller pin the position the indicator reports. setCurrentPos stores a position and sets a
 * flag, and getCurrentPosition returns that stored value while the flag is set. The next
 * onCurrentLocationChange clears the flag, so the base calculation takes over again.
 */
package com.maverick.profile.views

import android.content.Context
import android.util.AttributeSet
import com.kingfisher.easyviewindicator.RecyclerViewIndicator

class FixRecyclerViewIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerViewIndicator(context, attrs, defStyleAttr) {
    override fun getCurrentPosition(): Int {
        return if (isClick) currentPos else super.getCurrentPosition()
    }

    override fun onCurrentLocationChange() {
        super.onCurrentLocationChange()
        isClick = false
    }

    fun setCurrentPos(currentPos: Int, isClick: Boolean = true) {
        this.isClick = isClick
        this.currentPos = currentPos
        super.setCurrentPosition(currentPos)
    }

    var isClick = false
    var currentPos = 0
}
