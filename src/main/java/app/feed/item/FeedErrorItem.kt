package app.feed.item

/**
 * Shown after the last page: the end of the feed.
 */
class FeedErrorItem : FeedItem()
