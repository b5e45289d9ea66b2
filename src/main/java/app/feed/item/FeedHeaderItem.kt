package app.feed.item

/**
 * The user's own header at the top of the feed.
 */
class FeedHeaderItem : FeedItem()
