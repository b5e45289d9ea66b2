/*
 * Callback for code that must act once a room view is bound.
 */
package com.maverick.room_ui.delegate

import android.view.View

interface RoomViewCallback {
    fun onViewBound(view: View)
}
