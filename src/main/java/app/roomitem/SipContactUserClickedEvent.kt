/*
 * Click event for a contact user, carrying the clicked view, a mutable selection flag and an
 * optional activity.
 */
package app.roomitem

import android.view.View
import androidx.fragment.app.FragmentActivity

class SipContactUserClickedEvent(
    val userInfo: ContactUserInfo, val itemView: View,
    var selected: Boolean = false, var activity: FragmentActivity? = null
) {
    /**
     * Not taken by the constructor; set it afterwards.
     */
    var isFromSearch = false
}
