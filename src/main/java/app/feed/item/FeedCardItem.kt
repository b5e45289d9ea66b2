package app.feed.item

import com.maverick.base.entity.feed.Feed

/**
 * The card with the user's latest memory, offered for sharing. [selected] marks it as new until
 * the user has shared it.
 */
class FeedCardItem(val feed: Feed, var selected: Boolean) : FeedItem()
