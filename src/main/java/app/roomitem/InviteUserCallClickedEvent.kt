/*
 * Event for an invite-call click carrying user info and view, with a mutable selected state, an
 * optional activity, and an isFromSearch flag starting false.
 */
package app.roomitem

import android.view.View
import androidx.fragment.app.FragmentActivity

class InviteUserCallClickedEvent(val userInfo: LobbyUserInfo,
                     val itemView: View,
                     var selected: Boolean = false,
                     cardBlocked: Boolean = false,
                     var activity: FragmentActivity? = null) {
    var isFromSearch = false
}
