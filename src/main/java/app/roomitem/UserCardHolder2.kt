package app.roomitem

import android.view.View
import app.lobby.model.UserMentionItem

/**
 * Pairs a UserMentionItem with its view; both references are read-only.
 */
class UserCardHolder2(val userInfo: UserMentionItem, val itemView: View)
