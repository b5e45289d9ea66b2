/*
 * Writes a drag state to the debug log, prefixed by its tag.
 */
package com.maverick.call.widget

import com.maverick.base.util.LogUtil

object DragLogger {
    fun logDragState(state: Int, tag: String) {
        LogUtil.debug(tag + state)
    }
}
