/*
 * Click event carrying a lobby user and the view that was clicked.
 */
package app.roomitem

import android.view.View

class ToUserProfileClickedEvent(val userInfo: LobbyUserInfo, val itemView: View)
