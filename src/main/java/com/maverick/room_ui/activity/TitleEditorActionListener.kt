/*
 * Treats the keyboard's Send and Done actions as a title submission on the activity and returns
 * true to mark them handled; any other action returns false, so normal editor handling continues.
 */
package com.maverick.room_ui.activity

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

internal class TitleEditorActionListener(
        private val activity: RoomTitleUpdateActivity
) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return when (actionId) {
            EditorInfo.IME_ACTION_SEND, EditorInfo.IME_ACTION_DONE -> {
                activity.submitTitle()
                true
            }

            else -> {
                false
            }
        }
    }

}
