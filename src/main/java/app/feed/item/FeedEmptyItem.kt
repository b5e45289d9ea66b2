package app.feed.item

/**
 * Shown instead of the timeline when there is nothing to show: the add-friends prompt.
 */
class FeedEmptyItem : FeedItem()
