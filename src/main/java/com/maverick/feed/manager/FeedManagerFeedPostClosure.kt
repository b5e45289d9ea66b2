/*
 * Posts one feed whose media are already online and records the outcome in the local table.
 * Implementing suspend (CoroutineScope) -> Unit lets an instance be passed straight to launch as
 * its block. Both outcomes are written under the client-side id, and the passed Feed object is
 * changed in place on success.
 */
package com.maverick.feed.manager

import com.maverick.base.component.ApiResult
import com.maverick.base.entity.feed.Feed
import com.maverick.base.entity.feed.FeedState
import com.maverick.base.http.ApiService
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.common.viewmodel.CoverVideoPair
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

internal class FeedManagerFeedPostClosure(
    private val imageOnlineUrl: String?,
    private val videoOnlineUrl: String?,
    private val uploadFeed: Feed
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        // With org.json, put with a null value removes the key, so a missing URL leaves that key
        // out of the media JSON rather than writing null.
        val mediaJson = JSONObject()
        mediaJson.put("image", imageOnlineUrl)
        mediaJson.put("video", videoOnlineUrl)

        LogUtil.info("FeedManager", "feedPost()---  metaJson=" + uploadFeed.meta + "  =====  mediaJson=" + mediaJson)
        val response = ApiService.getDefaultApi()
                .postFeed(media = mediaJson.toString(), meta = uploadFeed.meta)
        val result = response.processApiResponse<LobbyProto.FeedPB>()
        when (result) {
            is ApiResult.Success -> {
                LogUtil.info("FeedManager", "feedPost()---  上传Feed成功")

                //删除本地数据库
                FeedManager.getFeedDao().markRead(uploadFeed.feedIdClient)

                //添加本地数据库
                uploadFeed.state = FeedState.FeedDefault.value
                // The server id is set before insertOrUpdate so the stored row carries it.
                uploadFeed.feedId = result.data.feedId
                FeedManager.getFeedDao().insertOrUpdate(uploadFeed)

                RxBus.getInstance().subject.onNext(CoverVideoPair(result.data, uploadFeed.coverPath, uploadFeed.videoPath))

            }
            is ApiResult.Failure -> {
                //更改本地数据库
                FeedManager.getFeedDao().updateStatus(FeedState.FeedError.value, uploadFeed.feedIdClient)
                LogUtil.info("FeedManager", "feedPost()---   上传Feed失败 " + result.getErrorMessage())
            }
        }

    }
}
