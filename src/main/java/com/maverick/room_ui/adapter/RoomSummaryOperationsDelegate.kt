/*
 * Ties the shared item operations delegate to BaseItem rows of RoomSummaryAdapter and adds no
 * members.
 */
package com.maverick.room_ui.adapter

import com.maverick.base.widget.adapter.BaseItemOperationsDelegate

import app.roomitem.BaseItem

class RoomSummaryOperationsDelegate :
    BaseItemOperationsDelegate<BaseItem, RoomSummaryAdapter>()
