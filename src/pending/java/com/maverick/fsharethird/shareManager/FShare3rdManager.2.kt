package com.maverick.fsharethird.shareManager

import android.text.TextUtils
import com.maverick.base.http.ApiService
import com.maverick.base.kotlin_ext.rxJavaScope
import com.maverick.base.proto.LobbyProto.EnumResponse
import com.maverick.base.proto.LobbyProto.InviteLinkPB
import com.maverick.base.util.LogUtil
import com.maverick.base.util.share.InviteLinkCallBack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

object FShare3rdManager {
    val TAG = FShare3rdManager::class.java.simpleName

    /**
     * 生成分享链接的默认数据
     */
    fun generateLink(listener: InviteLinkCallBack?, src: String, channel: Int, identifier: String = "",
                     roomId: String = "", groupId: String = "", youtubeJson: String = "") {
        // Fire-and-forget: the caller gets no handle, so results reach it only through the
        // listener; a null listener makes the request run with its outcome dropped.
        rxJavaScope().launch {
            generateLinkSuspend(
                src,
                channel,
                identifier,
                roomId,
                groupId,
                youtubeJson,
                { url, inviteLinkPB ->
                    listener?.onInviteLink(url, inviteLinkPB)
                },
                {
                    // The error callback always receives an empty string; no status code or body
                    // detail is passed on.
                    listener?.onInviteLinkError("")
            })

        }

    }

    /**
     * Runs on Dispatchers.IO and returns the raw Response, so suspend callers can inspect the
     * status after the callbacks have run.
     */
    suspend fun generateLinkSuspend(
        src: String,
        channel: Int,
        identifier: String = "",
        roomId: String = "",
        groupId: String = "",
        youtubeJson: String = "",
        onSuccess: (String, InviteLinkPB) -> Unit = { _, _ -> },
        onFailure: () -> Unit = { }
    ) = withContext(Dispatchers.IO) {
        LogUtil.info(TAG, "generateLinkSuspend()----    " +
            "src = $src " +
            "&&  identifier = $identifier" +
            "&&  roomId = $roomId" +
            "&&  groupId = $groupId" +
            "&&  youtubeJson = $youtubeJson")
        // 没有 youtubeJson 时使用普通的生成链接接口
        val s: Response<EnumResponse> = if (TextUtils.isEmpty(youtubeJson)) {
            ApiService.defaultApi.generateGroupLink(
                src = src, channel = channel, identifier = identifier, roomId = roomId,
                groupId = groupId)
        } else {
            ApiService.defaultApi.generateYoutubeLink(src = src, channel = channel, identifier = identifier,
                roomId = roomId,
                groupId = groupId, youtubeJson = youtubeJson)
        }
        // Success needs both a 2xx status and a non-null body; a 2xx with an empty body still goes
        // to onFailure.
        if (s.body() != null && s.isSuccessful) {
            val messageLocal = s.body()!!.message
            val inviteLinkPB = s.body()!!.inviteLink
            LogUtil.info(TAG, "generateLinkSuspend()----    " +
                "message = $messageLocal")
            // Callbacks run on the IO thread, so UI work inside onSuccess or onFailure must switch
            // threads itself.
            onSuccess(messageLocal, inviteLinkPB)
        } else {
            onFailure()
            LogUtil.info(TAG, "generateLinkSuspend()----    " +
                "else ")
        }
        return@withContext s
    }

    /**
     * The callback wiring for this request lives in FShare3rdManagerGenerateNameCardLinkClosure,
     * which receives the listener directly.
     */
    fun generateNameCardLink(listener: InviteLinkCallBack?, src: String, channel: Int, identifier: String = "",
                             venue: String = "") {
        rxJavaScope().launch(
            block = FShare3rdManagerGenerateNameCardLinkClosure(src, identifier, venue, channel, listener))
    }

    /**
     * Fire-and-forget with no callback; any outcome of this request is invisible to the caller.
     */
    fun inviteAmplitude(src: String, identifier: String, roomId: String) {
        rxJavaScope().launch(block = FShare3rdManagerInviteAmplitudeClosure(src, identifier, roomId))
    }

}
