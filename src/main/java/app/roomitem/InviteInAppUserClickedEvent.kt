/*
 * Click event for an in-app user, carrying the user, the clicked view, a mutable selection flag
 * and an optional activity.
 */
package app.roomitem

import android.view.View
import androidx.fragment.app.FragmentActivity

class InviteInAppUserClickedEvent(
    val userInfo: LobbyUserInfo, val itemView: View,
    var selected: Boolean = false, isMulti: Boolean = false,
    var activity: FragmentActivity? = null
) {

    /**
     * Not a constructor parameter, so callers set it after building the event; it starts false.
     */
    var isFromSearch = false

    fun getUid() = userInfo.getUid()
}
