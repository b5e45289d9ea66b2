package app.feed.item

/**
 * The title row above the timeline.
 */
class FeedRetryItem : FeedItem()
