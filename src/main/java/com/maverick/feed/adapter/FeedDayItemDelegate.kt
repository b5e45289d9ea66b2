/*
 * Operations delegate for FeedDayAdapter; all behavior comes from BaseItemOperationsDelegate.
 */
package com.maverick.feed.adapter

import app.feed.item.FeedDayItem
import com.maverick.base.widget.adapter.BaseItemOperationsDelegate

class FeedDayItemDelegate : BaseItemOperationsDelegate<FeedDayItem, FeedDayAdapter>() {
}
