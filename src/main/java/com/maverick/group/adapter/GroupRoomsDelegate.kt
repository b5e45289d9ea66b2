package com.maverick.group.adapter

import com.maverick.base.widget.adapter.BaseItemOperationsDelegate
import com.maverick.common.group.data.RoomDataBase

/**
 * Inherits all list operations unchanged from the base delegate.
 */
open class GroupRoomsDelegate : BaseItemOperationsDelegate<RoomDataBase, GroupRoomsAdapter>()
