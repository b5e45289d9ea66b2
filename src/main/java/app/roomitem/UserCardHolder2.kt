package app.roomitem

import android.view.View
import app.lobby.model.ApplyUserItemInfo

/**
 * Pairs a ApplyUserItemInfo with its view; both references are read-only.
 */
class UserCardHolder2(val userInfo: ApplyUserItemInfo, val itemView: View)
