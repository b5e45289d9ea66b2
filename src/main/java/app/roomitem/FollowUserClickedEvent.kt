/*
 * Event carrying the user info and item view for a follow click.
 */
package app.roomitem

import android.view.View

class FollowUserClickedEvent(val userInfo: LobbyUserInfo, val itemView: View, index: Int)
