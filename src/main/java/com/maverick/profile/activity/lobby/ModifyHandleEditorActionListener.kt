package com.maverick.profile.activity.lobby

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

/**
 * Lets the keyboard's done key submit the handle, the same way the done button does.
 */
class ModifyHandleEditorActionListener(val activity: ModifyHandleActivity) : TextView.OnEditorActionListener {
    /**
     * Called when an action is being performed.
     *
     * @param v The view that was clicked.
     * @param actionId Identifier of the action.  This will be either the identifier you supplied,
     *        or [EditorInfo.IME_NULL] if being called due to the enter key
     *        being pressed.
     * @param event If triggered by an enter key, this is the event;
     *        otherwise, this is null.
     * @return True if the listener has consumed the event, false otherwise.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only IME_ACTION_DONE submits; other actions and the enter key (IME_NULL) return false so
        // the default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            ModifyHandleActivity.submitHandle(activity)
            return true
        }
        return false
    }
}
