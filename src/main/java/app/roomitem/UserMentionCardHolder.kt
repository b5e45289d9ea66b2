package app.roomitem

import android.view.View
import app.lobby.model.ApplyUserItemInfo

/**
 * Pairs a ApplyUserItemInfo with its view; both references are read-only.
 */
class UserMentionCardHolder(val userInfo: ApplyUserItemInfo, val itemView: View)
