package app.feed.item

/**
 * The loading row shown while the next page loads.
 */
class FeedFooterItem : FeedItem()
