package com.maverick.room.adapter

import app.roomitem.BaseItem
import com.maverick.base.widget.adapter.BaseItemOperationsDelegate

/**
 * List edits of the game summary adapter.
 */
class SummaryOperationsDelegate : BaseItemOperationsDelegate<BaseItem, GameSummaryAdapter>()
