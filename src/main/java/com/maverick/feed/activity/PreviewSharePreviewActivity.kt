/*
 * Acts as a loading screen that finds a share video of recent memories, opens it in the feed
 * preview, and then closes itself. A cached video path is used directly. If none is cached, one is
 * built in a coroutine tied to this activity's lifecycle, its path is saved to AppPrefs for later
 * calls, and the preview opens once it is ready.
 */
package com.maverick.feed.activity

import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.feed.Feed
import com.maverick.base.modules.FeedModule
import com.maverick.base.modules.MemoryModule
import com.maverick.base.util.AccountManager
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import kotlinx.coroutines.launch
import statusbar.StatusBarHelper

@Route(path = "/feed/share/preview")
class PreviewSharePreviewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_loading)
        StatusBarHelper.setStatusBarColor(this, Color.BLACK, toggleBackground = 1)

        val videoFilePath = MemoryModule.service.getCacheMemoryShareVideo().orEmpty()
        if(videoFilePath.isEmpty()){
            lifecycleScope.launch {
                val videoList = MemoryModule.service.createVideoFromRecentMemory()
                // An empty result list yields an empty path, which is still stored and previewed.
                val videoFilePath = videoList.getOrNull(0)?.absolutePath?:""
                LogUtil.debug("generalShareVideo: videoFilePath = $videoFilePath")
                AppPrefs.setShareMemoryCacheVideoPath(videoFilePath = videoFilePath)
                val uid = AccountManager.getUserId()
                // The same local path serves as both video and cover, and the feed is attributed
                // to the current user.
                val feed = Feed(videoUrl = videoFilePath, coverUrl = videoFilePath,userId = uid)
                finish()
                // Opens the single feed at index 0 with full volume 1.0.
                FeedModule.service.launchFeedPreview(listOf(feed), 0, 1.0f)
            }
        }else{
            // On this branch the activity is also finished so it does not stay under the preview.
            val uid = AccountManager.getUserId()
            val feed = Feed(videoUrl = videoFilePath, coverUrl = videoFilePath,userId = uid)
            finish()
            FeedModule.service.launchFeedPreview(listOf(feed), 0, 1.0f)
        }

    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun isInAppNotificationEnabled(): Boolean {
        return false
    }

}
