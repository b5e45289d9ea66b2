/*
 * Inherits all insert, remove and update logic for GroupInviteAdapter, adding nothing.
 */
package com.maverick.common.share.adapter

import com.maverick.base.widget.adapter.BaseItemOperationsDelegate
import app.roomitem.LobbyItem

class ShareItemOperationsDelegate :BaseItemOperationsDelegate<LobbyItem, GroupInviteAdapter>() {

}
