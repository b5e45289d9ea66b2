package app.feed.item

/**
 * The memories strip (the last 14 days) under the header.
 */
class FeedSpacerItem : FeedItem()
