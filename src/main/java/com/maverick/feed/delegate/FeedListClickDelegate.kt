/*
 * Carries out the feed list's button actions for a FeedFragment, reaching other features through
 * module services and using the fragment's adapter, video controller and fragment managers. A
 * preview click opens either the share preview or a one-item player built from the cached memory
 * video. Both paths then run onShareFinished. A menu click shows a popup beside the button and
 * pauses playback until the popup is dismissed. It also wires report, delete and share actions,
 * and delete and share post DismissFeedMenuEvent when they finish.
 */
package com.maverick.feed.delegate

import android.view.Gravity
import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import com.maverick.base.entity.MemoryListShareActionInfo
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.entity.feed.Feed
import com.maverick.base.entity.feed.FeedPre
import com.maverick.base.entity.feed.toFeed
import com.maverick.base.event.DismissFeedMenuEvent
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.FeedModule
import com.maverick.base.modules.MemoryModule
import com.maverick.base.modules.ProfileModule
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.common.utils.report.fragment.ReportWhereDialogFragment
import com.maverick.common.widget.FeedMenuPopup
import com.maverick.feed.fragment.FeedFragment
import com.maverick.feed.manager.FeedManager
import com.maverick.lobby.R
import app.event.BoolEvent
import app.feed.item.FeedCardItem
import app.feed.item.FeedTimelineItem

class FeedListClickDelegate(val fragment: FeedFragment) : FeedItemClickListener {
    override fun onPreviewClick(item: FeedCardItem, view: View) {
        LogUtil.debug("onPreviewClick==========>${MemoryModule.getService().getCacheMemoryShareVideo()}")
        // A missing or empty cached video opens the share preview; otherwise that cached file
        // serves as both cover and video of a single Feed owned by the current user, opened at
        // index 0.
        if (MemoryModule.getService().getCacheMemoryShareVideo().isNullOrEmpty()) {
            FeedModule.getService().launchFeedSharePreview()
            onShareFinished(item)
        } else {
            FeedModule.getService().launchFeedPreview(
                listOf(
                    Feed(
                        coverPath = MemoryModule.getService().getCacheMemoryShareVideo().orEmpty(),
                        videoPath = MemoryModule.getService().getCacheMemoryShareVideo().orEmpty(),
                        coverUrl = item.feed.getCoverRealPath(),
                        userId = UserManager.getCurrentUid()
                    )
                ),
                0,
                1.0f
            )
            onShareFinished(item)
        }
    }

    override fun onRepostClick(item: FeedTimelineItem, view: View) {
        val feedPre = FeedPre(
            coverPath = item.feed.coverPath,
            videoPath = item.feed.videoPath,
            meta = item.feed.meta
        )
        // The repost is a new feed built from only the cover, video and meta, and it is skipped
        // silently without an API token.
        if (LoginUtil.hasApiToken()) {
            FeedManager
                .sendFeedToMemory(feedPre.toFeed(), true)
        }
    }

    override fun onSnapchatShareClick(item: FeedCardItem, view: View) {
        // activity is null once the fragment is detached, so the share and its analytics report
        // are both skipped then.
        fragment.activity?.apply {
            ShareAmp.reportShareMemoriesThirdParty("Snapchat")
            ShareThirdModule.getService()
                .launchMemoryListShareAction(this, MemoryListShareActionInfo(412))
        }
    }

    override fun onProfileClick(item: FeedTimelineItem, view: View) {
        // Only users already in the cache open a profile; an uncached userId makes the click do
        // nothing.
        AppUserManager.getCachedUser(item.feed.userId)?.let { profile ->
            ProfileModule.getService()
                .toProfileAct(fragment.requireContext(), UserProfileIntent(profile))
        }
    }

    override fun onInstagramStoryShareClick(item: FeedCardItem, view: View) {
        fragment.activity?.apply {
            ShareAmp.reportShareMemoriesThirdParty("InstagramStory")
            ShareThirdModule.getService().launchMemoryListShareAction(
                this, MemoryListShareActionInfo(
                    509
                )
            )
        }
    }

    override fun onMenuClick(item: FeedTimelineItem, view: View) {
        val menu = FeedMenuPopup(fragment.requireContext(), item.feed.userId)
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val positionX = location[0]
        val positionY = location[1]

        /*
           为了计算 popuWindow的的宽高 锁定 popuWindow的宽高
          */
        menu.contentView
            .measure(
                View.MeasureSpec.makeMeasureSpec(
                    (1 shl 30) - 1,
                    View.MeasureSpec.UNSPECIFIED
                ),
                View.MeasureSpec.makeMeasureSpec(
                    (1 shl 30) - 1,
                    View.MeasureSpec.UNSPECIFIED
                )
            )
        // The UNSPECIFIED measure above gives the popup its natural size before it is shown, so
        // these values can be used to place it.
        val popupWidth: Int = menu.contentView.measuredWidth
        val popupHeight: Int = menu.contentView.measuredHeight
        LogUtil.debug("popupWidth=>${popupWidth}----${popupHeight}---positionX=${positionX}---getScreenWidth=${ScreenUtils.getScreenWidth()}")
        // The popup's right edge lands dp(10) right of the button's left edge, and its top dp(32)
        // below the button's top; e.g. a button at x 900 and a 300 px popup give x 600 plus
        // dp(10).
        menu.showAtLocation(
            view,
            Gravity.NO_GRAVITY,
            positionX - popupWidth + dp(10),
            positionY + dp(32)
        )
        // Playback stays paused while the menu is open and resumes through dismissCallback.
        fragment.videoPlayController.pauseVideo()
        menu.dismissCallback = {
            fragment.videoPlayController.resumeVideo()
        }
        menu.reportCallback = {
            ReportWhereDialogFragment.newInstance(
                item.feed.userId, true, "profile",
                true
            )
                .show(fragment.parentFragmentManager, ReportWhereDialogFragment.TAG)
        }
        menu.deleteCallback = {
            val dialog = CommonHintDialog(fragment.requireContext())
            val msg = fragment.resources.getString(R.string.memories_delete_warning_text)
            val yes = fragment.resources.getString(R.string.common_cancel)
            val no = fragment.resources.getString(R.string.common_Delete)
            dialog.showDialog(
                msg,
                yes,
                no,
                yesColor = fragment.resources.getColor(R.color.colorWhite),
                noColor = fragment.resources.getColor(R.color.dialog_color_ff2e00)
            ).apply {
                // The positive click closes the dialog, posts DismissFeedMenuEvent and then
                // deletes by feedId; the negative click below only closes the dialog and posts the
                // event.
                this.setOnPositiveClick {
                    this.dismiss()
                    val event = DismissFeedMenuEvent()
                    RxBus.getInstance()
                        .post(event)
                    FeedManager.deleteFeed(item.feed.feedId)
                }
                this.setOnNegativeClick {
                    this.dismiss()
                    val event = DismissFeedMenuEvent()
                    RxBus.getInstance()
                        .post(event)
                }
            }

        }
        menu.shareCallback = {
            ShareThirdModule.getService().launchMemoryShare(fragment.requireContext(), item.feed.feedId)
            val event = DismissFeedMenuEvent()
            RxBus.getInstance()
                .post(event)
        }
        fragment.loadingDialog = menu
    }

    override fun onTiktokShareClick(item: FeedCardItem, view: View) {
        fragment.activity?.apply {
            ShareAmp.reportShareMemoriesThirdParty("tiktok")
            ShareThirdModule.getService()
                .launchMemoryListShareAction(this, MemoryListShareActionInfo(4005))
        }
    }

    /**
     * Does nothing unless the new-share flag is set. Otherwise it deselects the item and redraws
     * its row, clears the per-user key_feed_share_new pref and posts BoolEvent(false). If the item
     * is not in the adapter, indexOf gives -1.
     */
    fun onShareFinished(item: FeedCardItem) {
        if (AppPrefs.isFeedShareNew()) {
            item.selected = false
            val pos = fragment.feedAdapter.items.indexOf(item)
            fragment.feedAdapter.notifyItemChanged(pos)

            val key =
                "key_feed_share_new_${AppPrefs.getUid2()}"
            AppPrefs.putBoolean(key, false)
            RxBus.getInstance().post(BoolEvent(false))
        }
    }
}
