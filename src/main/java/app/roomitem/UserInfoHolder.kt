/*
 * Pairs an ApplyUserItemInfo with the item view showing it.
 */
package app.roomitem

import android.view.View
import app.lobby.model.ApplyUserItemInfo

class UserInfoHolder(val userInfo: ApplyUserItemInfo, val itemView: View)
