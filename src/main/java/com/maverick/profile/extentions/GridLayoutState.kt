/*
 * Holds state for a three-column grid: a column width taken from the display width, plus column
 * bounds and loading and enabled flags set by callers.
 */
package com.maverick.profile.extentions

import com.maverick.base.util.AppContext

class GridLayoutState {
    var columnWidth: Int = calculateColumnWidth()

    var firstColumn: Int = 0
    var lastColumn: Int = 0
    var loading: Boolean = false
    var enabled: Boolean = true


    fun isColumnWidthCurrent(): Boolean {
        return this.columnWidth == getScreenWidth()
    }

    // A third of the screen width
    fun calculateColumnWidth(): Int {
        // Integer division drops the remainder, so both 1080 and 1081 pixels give 360.
        return getScreenWidth() / 3
    }

    fun getScreenWidth(): Int {
        return AppContext.getContext().resources.displayMetrics.widthPixels
    }
}
