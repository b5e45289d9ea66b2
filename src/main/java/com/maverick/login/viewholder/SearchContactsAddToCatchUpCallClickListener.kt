/*
 * Handles a tap on the add-to-catch-up-call action. It logs the click and throttles repeats per
 * view, then stores the contact in ContactsManager and reports it through the holder's callback.
 */
package com.maverick.login.viewholder

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.login.SearchContactsAddToCatchUpCall
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.manager.contacts.ContactsManager

class SearchContactsAddToCatchUpCallClickListener (val trackEvents: Boolean, val view: View, val intervalMillis: Long, val trackClicks: Boolean, val viewHolder: SearchContactsAddToCatchUpCallViewHolder, val data:SearchContactsAddToCatchUpCall) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it,"it.toString()","APP_CLICK_TAG")
        if (trackEvents) {
            performClickFeedback()
        }
        val nowForClick = SystemClock.uptimeMillis()
        // Acts only if more than intervalMillis passed since the last click stored on view, or if
        // view is Checkable; e.g. interval 500, last click 1000, now 1300 gives 300, so the tap is
        // ignored.
        if (ClickTimeTracker.elapsedSinceLastClick(view, nowForClick) > intervalMillis || view is Checkable) {
            view.setLastClickTime(nowForClick)
            if (trackClicks) {
                performClickFeedback()
            }
            var v = view as TextView
            // The contact is stored under its phone before onAddContact runs, so the callback
            // already finds it in catchUpCallContacts.
            ContactsManager.catchUpCallContacts.put(data.getPhone(), data.contactInfo)
            viewHolder.clickListener.onAddContact(data.contactInfo)
        }
    }

}
