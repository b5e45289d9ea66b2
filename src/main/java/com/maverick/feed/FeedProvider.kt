/*
 * Exposes the feed module to other modules by handing out the feed tab fragment and opening the
 * preview, reply and share-preview screens through ARouter paths that match the @Route paths on
 * those activities. Launch arguments are packed into an inner bundle stored under one key, which
 * the target activity reads back with getBundleExtra. sendFeedToMemory passes a drafted feed to
 * FeedManager and can switch the main screen to the feed tab.
 */
package com.maverick.feed

import android.content.Context
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.entity.feed.Feed
import com.maverick.base.entity.feed.FeedPre
import com.maverick.base.entity.feed.toFeed
import com.maverick.base.event.SwitchTabEvent
import com.maverick.base.modules.feed.IFeedProvider
import com.maverick.base.modules.main.MainTab
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.ARouterLazyInitDelegate
import com.maverick.base.util.login.LoginUtil
import com.maverick.feed.activity.FeedPreviewActivity
import com.maverick.feed.activity.FeedReplyActivity
import com.maverick.feed.fragment.FeedFragment
import com.maverick.feed.manager.FeedManager

@Route(path = "/feed/service")
class FeedProvider : IFeedProvider {
    override fun getFeedFragment(): Fragment {
        return FeedFragment()
    }

    /**
     * Needs no setup, since the provider holds no state.
     */
    override fun init(context: Context) {}
    override fun launchFeedPreview(previewList: List<Feed>, clickIndex: Int, volume :Float) {
       // These keys must match the ones FeedPreviewActivity defines, because that activity passes
       // this same bundle on to FeedPreviewFragment.
       val bundle = bundleOf(
            FeedPreviewActivity.ARG_PREVIEW_CLICK_INDEX to clickIndex,
            FeedPreviewActivity.ARG_PREVIEW_LIST to previewList,
            FeedPreviewActivity.ARG_PREVIEW_VOLUME to volume
        )
        ARouterLazyInitDelegate
            .router()
            .build("/feed/preview")
            .withBundle(FeedPreviewActivity.ARG_PREVIEW_DATA, bundle)
            .navigation()
    }

    override fun launchFeedReply(feed: Feed) {
        val bundle = bundleOf(
            FeedReplyActivity.ARG_REPLY_DATA_FEED to feed
        )
        ARouterLazyInitDelegate
            .router()
            .build("/feed/reply")
            .withBundle(FeedReplyActivity.ARG_REPLY_DATA , bundle)
            .navigation()
    }

    override fun launchFeedSharePreview() {
        ARouterLazyInitDelegate
            .router()
            .build("/feed/share/preview")
            .navigation()
    }

    /**
     * Nothing is sent without an API token. needDbSave is ignored; the feed always goes out as a
     * new send, not a resend.
     */
    override fun sendFeedToMemory(feedPre: FeedPre,switchTab: Boolean,needDbSave: Boolean) {
        if (!LoginUtil.hasApiToken())
            return
        FeedManager.sendFeedToMemory(
            feed = feedPre.toFeed(),
            resend = false
        )
        // The tab switch is posted on the RxBus only after the feed has been handed to
        // FeedManager.
        if (switchTab) {
            RxBus.getInstance().post(SwitchTabEvent(MainTab.Feed))
        }
    }
}
