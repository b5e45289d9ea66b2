package app.roomitem

import android.view.View
import app.lobby.model.UserMentionItem

/**
 * Binds a mention entry to the view that displays it.
 */
class UserInfoHolder(val userInfo: UserMentionItem, val itemView: View)
