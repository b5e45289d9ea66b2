/*
 * Callbacks a feed list row fires for its buttons, each passing the clicked item and view; card
 * items get preview and share actions, while timeline items get repost, profile and menu actions.
 */
package com.maverick.feed.delegate

import android.view.View
import app.feed.item.FeedCardItem
import app.feed.item.FeedTimelineItem

interface FeedItemClickListener {
    fun onPreviewClick(item: FeedCardItem, view: View)
    fun onRepostClick(item: FeedTimelineItem, view: View)
    fun onSnapchatShareClick(item: FeedCardItem, view: View)
    fun onProfileClick(item: FeedTimelineItem, view: View)
    fun onInstagramStoryShareClick(item: FeedCardItem, view: View)
    fun onMenuClick(item: FeedTimelineItem, view: View)
    fun onTiktokShareClick(item: FeedCardItem, view: View)
}
