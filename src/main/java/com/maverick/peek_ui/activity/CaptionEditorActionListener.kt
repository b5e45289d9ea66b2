/*
 * Handles the caption field's keyboard action for PeekPreviewCaptionActivity. On Next or Done it
 * posts the field's text on RxBus as a SendToCaptionEvent and finishes the activity.
 */
package com.maverick.peek_ui.activity

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R
import events.SendToCaptionEvent

class CaptionEditorActionListener(private val activity: PeekPreviewCaptionActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when(actionId){
            EditorInfo.IME_ACTION_NEXT,EditorInfo.IME_ACTION_DONE -> {
                activity.run {
                    RxBus.getInstance().bus.onNext(SendToCaptionEvent(findViewById<EditText>(R.id.editRollCallSendTo).text.toString()))
                    finish()
                    return true
                }
            }
        }
        // Other actions return false, so the system's default editor handling still runs.
        return false
    }
}
