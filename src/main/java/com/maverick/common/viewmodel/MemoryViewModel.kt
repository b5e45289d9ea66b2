/*
 * Pages a feed list from the server, broadcasting each page on RxBus as a MemoryListEvent flagged
 * as a first page when the request started from a blank feedId. fetchMemoryList stores the id and
 * createTime of each page's last item as a cursor. fetchMoreMemoryList keeps chaining requests
 * from that cursor while the requested month start is earlier than the cursor time. The cursor and
 * isLoadingMore are written on the main dispatcher.
 */
package com.maverick.common.viewmodel

import android.app.Application
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class  MemoryViewModel(application: Application) : BaseViewModel(application) {
    var lastMemoryId: String = ""
        private set
    private var lastMemoryTime: Long = 0
    private var isLoadingMore = false
    /**
     * Holds only feed ids whose follow-up load succeeded. A failed id is left out, so a later call
     * can retry it.
     */
    private val fetchedFeedIds = hashMapOf<String, Boolean>()


    /**
     * 查看的时间早于已加载的最后一条记忆时，从 feedId 继续加载
     * 每个 feedId 只加载一次
     * */
    fun fetchMoreMemoryList(feedId: String, firstDayTimeInMonth: Long) {
        // lastMemoryTime is scaled by 1000 before the comparison. For example, with a cursor of
        // 1000 and firstDayTimeInMonth of 900000, a load starts, but with 1000000 it does not.
        // isLoadingMore blocks a second chain while one is running.
        if (lastMemoryId.isNotBlank() && firstDayTimeInMonth < lastMemoryTime * 1000 && feedId.isNotBlank() && !(fetchedFeedIds.getOrDefault(feedId, false)) && !isLoadingMore) {
            isLoadingMore = true
            // On success, isLoadingMore is cleared before onSuccess, so the recursive call can
            // continue from the new cursor. On failure, onFailure runs while the flag is still
            // true, so the recursion returns immediately and the chain stops.
            fetchMemoryList(feedId, onSuccess = {
                fetchMoreMemoryList(lastMemoryId, firstDayTimeInMonth)
                fetchedFeedIds[feedId] = true
            }, onFailure = {
                fetchMoreMemoryList(lastMemoryId, firstDayTimeInMonth)
            })
        }
    }

    fun fetchMemoryList(feedId: String, limit: Int = 200, onSuccess: () -> Unit = {}, onFailure: () -> Unit = {}) {
        // feedId 为空时从头开始加载
        if (feedId.isBlank()) {
            lastMemoryId = ""
            lastMemoryTime = 0
            fetchedFeedIds.clear()
        }
        launchIO(block = {
            val response = ApiServices.api.getFeeds(feedId, limit)
            val result = processApiResponse(response)
            when (result) {
                is ApiResult.Success -> {
                    withContext(Dispatchers.Main) {
                        // An empty page resets the cursor to "" and 0, which fails the guard in
                        // fetchMoreMemoryList and ends the chain.
                        lastMemoryId = result.data.feedsList.lastOrNull()?.feedId ?: ""
                        lastMemoryTime = result.data.feedsList.lastOrNull()?.createTime ?: 0

                        isLoadingMore = false
                        onSuccess()
                        LogUtil.debugWithTag("MemoryViewModel", " fetchMemoryList  lastMemoryId = ${lastMemoryId}")
                    }
                    // The event is emitted only after the main-thread block, including onSuccess,
                    // has finished.
                    RxBus.getInstance().subject.onNext(MemoryListEvent(result.data, feedId.isBlank()))
                }
                is ApiResult.Failure -> {
                    withContext(Dispatchers.Main) {
                        onFailure()
                        isLoadingMore = false
                    }

                }

            }
        })
    }
}
