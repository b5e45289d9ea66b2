package app.feed.item

/**
 * One row of the feed tab. The adapter picks the row's view by the item's class.
 */
abstract class FeedItem
