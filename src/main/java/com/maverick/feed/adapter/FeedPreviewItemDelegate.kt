/*
 * Operations delegate for FeedPreviewAdapter, inheriting all behavior from
 * BaseItemOperationsDelegate.
 */
package com.maverick.feed.adapter

import com.maverick.base.entity.feed.Feed
import com.maverick.base.widget.adapter.BaseItemOperationsDelegate

class FeedPreviewItemDelegate : BaseItemOperationsDelegate<Feed, FeedPreviewAdapter>() {
}
