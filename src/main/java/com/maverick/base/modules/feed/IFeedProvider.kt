/*
 * Declares the ARouter service contract for the feed: its fragment, preview, reply, share preview
 * and sending to memory. The companion holds route paths and argument keys as string constants.
 * The preview list, click index and volume keys line up with the parameters of launchFeedPreview.
 */
package com.maverick.base.modules.feed

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider
import com.maverick.base.entity.feed.Feed
import com.maverick.base.entity.feed.FeedPre

interface IFeedProvider : IProvider {
    fun getFeedFragment(): Fragment
    /**
     * volume defaults to 0f, so a caller that leaves it out starts the preview at zero volume.
     */
    fun launchFeedPreview(list: List<Feed>,clickIndex: Int,volume : Float = 0f);

    fun launchFeedReply(feed : Feed)
    fun launchFeedSharePreview()
    /**
     * Both flags default to false, so a plain call marks the feed as sent neither from a post nor
     * from the top bar.
     */
    fun sendFeedToMemory(feed: FeedPre,isFromPost : Boolean = false,isFromTopBar : Boolean = false)

    companion object {
        const val FEED_SERVICE = "/feed/service"
        const val FEED_PREVIEW_PAGE = "/feed/preview"
        const val FEED_FEED_LOADING = "/feed/preview/loading"
        const val FEED_REPLY_PAGE = "/feed/reply"
        const val ARG_PREVIEW_LIST = "arg_preview_list"
        const val ARG_PREVIEW_CLICK_INDEX = "arg_preview_click_index"
        const val ARG_PREVIEW_URL = "arg_preview_url"
        const val ARG_PREVIEW_VOLUME = "arg_preview_volume"
        const val FEED_SHARE_PREVIEW = "/feed/share/preview"
        const val ARG_PREVIEW_DATA_KEY = "arg_preview_data_key"
        const val ARG_REPLY_DATA_KEY = "arg_reply_data_key"
        const val ARG_REPLY_DATA_FEED = "arg_reply_data_feed"
    }
}
