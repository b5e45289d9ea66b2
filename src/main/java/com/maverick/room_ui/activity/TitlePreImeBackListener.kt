/*
 * Finishes the title activity from the edit text's pre-IME callback, returning true to mark the
 * event handled.
 */
package com.maverick.room_ui.activity

import com.maverick.base.widget.PreImeEditText

internal class TitlePreImeBackListener(
        private val activity: RoomTitleUpdateActivity
) : PreImeEditText.OnPreImeListener {

    override fun onPreIme(): Boolean {
        activity.finish()
        return true
    }

}
