/*
 * Binds BaseItemOperationsDelegate to LobbyItem items and InviteInAppUserAdapter, adding nothing
 * else.
 */
package com.maverick.common.share.adapter

import com.maverick.base.widget.adapter.BaseItemOperationsDelegate
import app.roomitem.LobbyItem

class InviteInAppUserDelegate :
    BaseItemOperationsDelegate<LobbyItem, InviteInAppUserAdapter>()
