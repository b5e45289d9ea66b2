package app.feed.item

import com.maverick.base.entity.feed.Feed

/**
 * A posted video in the timeline.
 */
class FeedTimelineItem(val feed: Feed) : FeedItem()
