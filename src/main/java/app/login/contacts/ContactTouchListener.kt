/*
 * Reports a press on a contact row to the holder's callback the moment a finger goes down, without
 * consuming the touch.
 */
package app.login.contacts

import android.view.MotionEvent
import android.view.View
import com.maverick.base.entity.login.ContactsOnPhoneBook

class ContactTouchListener(
    val owner: ContactShareViewHolder,
    val contact: ContactsOnPhoneBook
) :
    View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // Only ACTION_DOWN reports, so each gesture notifies once, before any click fires.
        if (event.action == MotionEvent.ACTION_DOWN) {
            owner.clickListener.onContactPressed(contact)
        }
        // Returning false leaves the event unconsumed, so the view's normal click and press
        // handling still runs.
        return false
    }
}
