/*
 * Manages feeds kept in the local Room table while they are posted to the server. First access
 * runs init, which subscribes to login and logout events on the main thread and then sweeps stored
 * rows through resumeUploadingFeeds. Each public method returns at once and does its database and
 * network work in a coroutine on Dispatchers.IO. Results reach other code through RxBus events and
 * table rows, not return values.
 */
package com.maverick.feed.manager

import android.annotation.SuppressLint
import com.maverick.base.component.ApiResult
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.dao.FeedDao
import com.maverick.base.entity.feed.Feed
import com.maverick.base.event.FeedDeleteEvent
import com.maverick.base.http.ApiService
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.MemoryAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil
import com.maverick.common.upload.delegate.UploadFileCacheDelegate
import app.event.LoginEvent
import app.event.LogoutEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Each call builds a scope with its own Job, so coroutines from separate calls share no parent:
 * one failing does not cancel the others, and nothing here can cancel them.
 */
private fun getFeedScope(): CoroutineScope {
    return CoroutineScope(Job() + Dispatchers.IO)
}

@SuppressLint("CheckResult")
object FeedManager {

    private const val TAG = "FeedManager"

    internal fun getFeedDao(): FeedDao {
        return AppRoomDatabase.getInstance(AppContext.getContext()).feedDao()
    }

    /**
     * The Disposables returned by subscribe are dropped, which is why CheckResult is suppressed,
     * so nothing here ever ends these subscriptions.
     */
    init {
        RxBus.getInstance()
            .toObservable(LoginEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
                .filter(LoginFilterPredicate)
                .subscribe(LoginSubscriber.INSTANCE)

        RxBus.getInstance().toObservable(LogoutEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LogoutSubscriber.INSTANCE)

        resumeUploadingFeeds()
    }

    /**
     * Picks up the feeds left in the database by an earlier session: finished ones are cleared,
     * recent unfinished ones are sent again. Runs at startup and again after each login.
     */
    fun resumeUploadingFeeds() {
        // Stored feeds are only swept when a token exists. Without one, rows stay untouched until
        // the next login.
        if (LoginUtil.hasApiToken()) {
            getFeedScope().launch {
                val uploadingFeeds = getFeedDao().loadAll().orEmpty()
                for (uploadingFeed in uploadingFeeds) {
                    if (uploadingFeed.isDefaultState()) {
                        getFeedDao().markRead(uploadingFeed.feedIdClient)
                    } else {
                        // Feeds created within the last day are sent again, older ones are dropped
                        if ((System.currentTimeMillis() / 1000 - uploadingFeed.createTime) < 24 * 60 * 60) {
                            // Checked again because the sweep runs on IO after the outer check,
                            // and the token may be gone by the time a row is reached.
                            if (LoginUtil.hasApiToken()) {
                                sendFeedToMemory(uploadingFeed, false)
                            }
                        } else {
                            // With now at 1,000,000 s, a row created at 900,000 is 100,000 s old,
                            // over 86,400, and lands here; one created at 950,000 would be resent.
                            getFeedDao().markRead(uploadingFeed.feedIdClient)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only the first branch of the sweep: default-state rows get markRead, other rows are
     * left alone, and no token is needed.
     */
    fun deleteDbDefaultFeed() {
        getFeedScope().launch {
            val uploadingFeeds = getFeedDao().loadAll().orEmpty()
            for (uploadingFeed in uploadingFeeds) {
                if (uploadingFeed.isDefaultState()) {
                    getFeedDao().markRead(uploadingFeed.feedIdClient)
                }
            }
        }
    }

    /**
     * The table and listeners are touched only after the server accepts the delete; a failure is
     * only logged. FeedDeleteEvent goes out from the IO thread before removeById, so a listener
     * reading the table right away can still find the row.
     */
    fun deleteFeed(feedId: String) {
        getFeedScope().launch {
            val response = ApiService.getDefaultApi().deleteFeed(feedId)
            val result = response.processApiResponse<LobbyProto.FeedPB>()
            when (result) {
                is ApiResult.Success -> {
                    LogUtil.debugWithTag(TAG, "删除Feed成功")
                    RxBus.getInstance().subject.onNext(FeedDeleteEvent(feedId))
                    getFeedDao().removeById(feedId)

                    //发送amplitude
                    AmplitudeTracker.track("DeleteMyPostFromMemories")
                    LogUtil.info(MemoryAmp.TAG,"deleteMyPostFromMemoriesReport()---  "  )
                }
                is ApiResult.Failure -> {
                    LogUtil.debugWithTag(TAG, "删除Feed失败 " + result.getErrorMessage())
                }
            }
        }
    }

    @ExperimentalCoroutinesApi
    internal val uploadFileCacheDelegate = UploadFileCacheDelegate()

    /**
     * Returns at once; the closure becomes the coroutine body on a fresh IO scope.
     */
    fun sendFeedToMemory(feed: Feed, resend: Boolean) {
        getFeedScope().launch(block = FeedManagerSendFeedToMemoryClosure(feed, resend))
    }

}
