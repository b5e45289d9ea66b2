/*
 * Builds the feed screen's list by fetching feed pages from the API, turning them into timeline
 * items and rebuilding one flat item list that is published through LiveData. getFeedList updates
 * the paging cursor and timeline set, then always calls dealWithItem, which clears and refills
 * items from the shared sets. Seed feeds from setFirstFeeds are shown only while the top and
 * timeline sets are both empty. readFeed records read ids in memory, in a Room cache and on the
 * server, and getAllReadFeed reloads that cache while pruning old entries.
 */
package com.maverick.feed.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.event.BoolEvent
import app.feed.item.FeedCardItem
import app.feed.item.FeedEmptyItem
import app.feed.item.FeedErrorItem
import app.feed.item.FeedHeaderItem
import app.feed.item.FeedItem
import app.feed.item.FeedLoadingItem
import app.feed.item.FeedRetryItem
import app.feed.item.FeedSpacerItem
import app.feed.item.FeedTimelineItem
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.ReadFeedCache
import com.maverick.base.entity.feed.Feed
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.kotlin_ext.toFeed
import com.maverick.base.modules.MemoryModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.feed.manager.FeedManager

class FeedViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Cleared and refilled on every dealWithItem; this same instance is handed to
     * feedListLiveData, so observers hold a list that later rebuilds change in place.
     */
    internal val items = ArrayList<FeedItem>()

    /**
     * Placed ahead of the timeline items and counted by isListEmpty.
     */
    internal val topItems = LinkedHashSet<FeedItem>()
    /**
     * Keeps arrival order and skips items equal to ones already held; dealWithItem and getFeedList
     * lock on it while reading or changing it.
     */
    internal val videoFeedItems = LinkedHashSet<FeedTimelineItem>()
    val feedListLiveData = MutableLiveData<ArrayList<FeedItem>>()

    val hasMoreLiveData = MutableLiveData<Boolean>()
    /**
     * Shown only when isListEmpty is true; otherwise ignored.
     */
    private val firstFeedItems = ArrayList<FeedTimelineItem>()
    val refreshDoneLiveData  = MutableLiveData<Boolean>()

    /**
     * One shared instance, so getFeedList can find and remove the same object once a page arrives.
     */
    private val emptyItem = FeedEmptyItem()
    private val footerItem = FeedLoadingItem()
    var currentFeed :Feed? =null
    /**
     * Paging cursor: the id of the last feed in the latest non-empty page.
     */
    private var lastFeedId  = ""
    private  val readFeedIds  = ArrayList<String>()
    /**
     * When false, dealWithItem appends a FeedErrorItem after the timeline items.
     */
    private  var hasMoreData= true


    private fun getReadFeedDao() =
        AppRoomDatabase.getDatabase(AppContext.context).readFeedCacheDao()

     /**
      * Order is header, spacer, retry, optional card, content, then footer. For example, with no
      * latest feed, both sets empty and no seed feeds, the list becomes [header, spacer, retry,
      * empty, footer].
      */
     fun dealWithItem(isInit :Boolean) {
        launch({
            items.clear()
            items.add(FeedHeaderItem())
            items.add(FeedSpacerItem())
            items.add(FeedRetryItem())

            MemoryModule.getService().getLastedFeed(false)?.let {
                val isNew = AppPrefs.isFeedShareNew()
                LogUtil.debug("dealWithItem=====>isNew=$isNew")
                // Reuses currentFeed when its id matches the latest feed, instead of converting a
                // fresh copy.
                if (it.feedId == currentFeed?.feedId) {
                    items.add(FeedCardItem(currentFeed!!,isNew))
                } else {
                    items.add(FeedCardItem(it.toFeed(),isNew))
                }

            }
            LogUtil.debug( "isInit==>$isInit-----${videoFeedItems.isEmpty()}---${topItems.isEmpty()}---${topItems.size}")
            if (isListEmpty()) {
                if (firstFeedItems.isEmpty()){
                    items.add(emptyItem)
                }else{
                    items.addAll(firstFeedItems)
                }

            } else {
                if (topItems.isNotEmpty()) {
                    items.addAll(topItems)
                }
                synchronized(videoFeedItems) {
                    if (videoFeedItems.isNotEmpty()) {
                        items.addAll(videoFeedItems)
                    }
                }
                if (!hasMoreData) {
                    items.add(FeedErrorItem())
                }
            }
            items.add(footerItem)

            // Sets the value directly on the main thread; otherwise postValue hands it to the main
            // thread.
            if (isMainThread()) {
                feedListLiveData.value = items
            } else {
                feedListLiveData.postValue(items)
            }
        })

    }

    fun getFeedList(isRefresh: Boolean) {
        // An empty id asks for the first page; otherwise the last seen id continues paging, ten
        // feeds per request.
        val requestFeedId = if (isRefresh) "" else lastFeedId
        launchIO({
            when (val result = ApiServices.api.getFeedList(requestFeedId, 10).processApiResponse()) {
                is ApiResult.Success -> {
                    val feedList = result.data.feedsList
                    hasMoreData = result.data.moreData
                    if (isMainThread()) {
                        refreshDoneLiveData.value = true
                    } else {
                        refreshDoneLiveData.postValue(true)
                    }
                    // A refresh stores the first feed's createTime per user, drops the old
                    // timeline items from both collections, deletes the default feed and posts
                    // BoolEvent(false).
                    if (isRefresh) {
                        feedList.firstOrNull()?.let {
                            val last_feed_id = it.createTime
                            AppPrefs.putLong("key_feed_last_id" + '_'+ AppPrefs.getUid2(), last_feed_id)
                        }
                        synchronized(videoFeedItems) {
                            items.removeAll(videoFeedItems)
                            videoFeedItems.clear()
                        }
                        FeedManager.deleteDbDefaultFeed()
                        RxBus.getInstance().post( BoolEvent(false))
                    }
                    // An empty page leaves lastFeedId unchanged, so the next load repeats the same
                    // cursor.
                    if (feedList.isNotEmpty()) {
                        lastFeedId = feedList.last().feedId
                        if (isMainThread()) {
                            hasMoreLiveData.value = result.data.moreData
                        } else {
                            hasMoreLiveData.postValue(result.data.moreData)
                        }
                        if (items.contains(emptyItem)){
                            items.remove(emptyItem)
                        }
                        synchronized(videoFeedItems) {
                            // Adding to the set drops feeds equal to ones already held.
                            videoFeedItems.addAll(result.data.feedsList.map {item ->
                                FeedTimelineItem(item.toFeed())
                            })
                        }
                    }
                    // Runs for every successful response, even an empty page, so the error item
                    // follows the new hasMoreData.
                    dealWithItem(false)
                    LogUtil.debug("result====>${result.data.moreData}--videoFeedListItem=${videoFeedItems.size}-${result.data.feedsList.size}-newFeedListItem=${items.size}-isRefresh=$isRefresh---requst_feed_id=$requestFeedId")
                }

                is ApiResult.Failure -> {
                    // On failure, only the refresh indicator is released; the item list is not
                    // rebuilt.
                    if (isMainThread()) {
                        refreshDoneLiveData.value = true
                    } else {
                        refreshDoneLiveData.postValue(true)
                    }
                    LogUtil.debug("result====>feedError=${result.getErrorMessage()}")
                }

            }
        })
    }
    /**
     * Replaces the seed feeds, reloads the read ids, then rebuilds the list.
     */
    fun setFirstFeeds(firstFeed: ArrayList<LobbyProto.FeedPB>){
        firstFeedItems.clear()
        firstFeedItems.addAll(firstFeed.map {item ->
            FeedTimelineItem(item.toFeed())
        })
        getAllReadFeed()
        dealWithItem(true)
    }

    private fun getAllReadFeed() {
        launch({
            readFeedIds.clear()
            val readFeeds = ArrayList<ReadFeedCache>()
            getReadFeedDao().loadAll().orEmpty().forEach { item ->
                //只保留7天（604800秒）内的已读feed，超过7天会被自动清除
                if (System.currentTimeMillis()/1000 -item.createTime < 604800L){
                    readFeeds.add(item)
                }else{
                    getReadFeedDao().removeById(item.feedId)
                }
            }
            readFeedIds.addAll(readFeeds.map { item ->
                item.feedId

            })


        })
    }

    /**
     * true reloads from the first page, false asks for the next one.
     */
    fun loadFeedList(isRefresh: Boolean) {
        getFeedList(isRefresh)
    }

    /**
     * Reloads from the first page, for example once a feed that was still sending shows up.
     */
    fun onRefresh() {
        getFeedList(true)
    }

    /**
     * Ignores firstFeedItems, which is why seed feeds can still fill an "empty" list.
     */
    fun isListEmpty() : Boolean{
        return videoFeedItems.isEmpty() && topItems.isEmpty()
    }
    /**
     * The id is added to memory before the async work, so a repeat call for the same feed returns
     * at once. An empty id is never stored.
     */
    fun readFeed(feedId: String,createTime  :Long){
        if (readFeedIds.contains(feedId)){
            return
        }
        if (feedId.isEmpty()) return
        readFeedIds.add(feedId)
        launchIO({
            // The local cache is written before the server call. A server failure is only logged,
            // and the id stays in memory and in the cache.
            getReadFeedDao().insertOrUpdate(ReadFeedCache(feedId,createTime))
            when (val apiResult =  ApiServices.api.readFeed(feedId).processApiResponse()) {
                is ApiResult.Success -> {
                    LogUtil.debugWithTag(TAG,"readFeed===》last_feed_id=$feedId")
                }
                is ApiResult.Failure -> {
                    LogUtil.debugWithTag(TAG,"readFeed===》Failure=${apiResult.getErrorMessage()}")

                }
            }

        })


    }
    fun onScrollTop(){
        // Reloads from the first page only when the stored unread flag is set; otherwise this call
        // only logs.
        val isRefresh = AppPrefs.isFeedUnreadNew()
        if (isRefresh){
            getFeedList(isRefresh)
        }

        LogUtil.debug("isScrollTop===>----isRefresh=$isRefresh")
    }
}
