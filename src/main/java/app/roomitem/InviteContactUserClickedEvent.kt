/*
 * Click event pairing a contact user item with the view that was clicked.
 */
package app.roomitem

import android.view.View

class InviteContactUserClickedEvent constructor(
    val userInfo: ContactUserInfo, val itemView: View, async: Boolean = false
)
