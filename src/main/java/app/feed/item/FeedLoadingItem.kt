package app.feed.item

/**
 * The blank space kept at the bottom of the list.
 */
class FeedLoadingItem : FeedItem()
