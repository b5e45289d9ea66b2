/*
 * Requests share and invite links from the backend through ApiService.defaultApi and delivers the
 * outcome in one of three ways: InviteLinkCallBack calls, success and failure lambdas, or the raw
 * Retrofit Response. Each non-suspend entry point launches its suspend counterpart in
 * rxJavaScope() and returns at once, so its result reaches the caller only through the listener.
 * Generic links take one of two endpoints, depending on whether YouTube JSON is supplied. The
 * object keeps no state besides its tag.
 */
package com.maverick.fsharethird.shareManager

import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiService
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.manager.user.UserLogUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.share.InviteLinkCallBack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.text.TextUtils
import com.maverick.base.kotlin_ext.rxJavaScope
import com.maverick.base.proto.LobbyProto.EnumResponse
import com.maverick.base.proto.LobbyProto.InviteLinkPB
import kotlinx.coroutines.launch
import retrofit2.Response

object FShare3rdManager {

    const val TAG = "FShare3rdManager"

    /**
     * The request runs on Dispatchers.IO, and the listener is called after returning to the
     * caller's dispatcher. Success needs both a 2xx status and a non-null body; any other response
     * calls onInviteLinkError with an empty message. Exceptions from the call are not caught here.
     */
    suspend fun generateNameCardLink(
        src: String,
        identifier: String,
        venue: String,
        channel: Int,
        listener: InviteLinkCallBack?
    ) {
        UserLogUtil.appendAndLog(
            StringBuilder("generateNameCardLink()---- " + "   src = ").append(src).append(" &&  identifier = ")
                .append(identifier).append("&&  venue = "), venue, TAG
        )

        val inviteLink = withContext(Dispatchers.IO) {
            ApiService.defaultApi.generateNameCardLink(channel, src, identifier, venue)
        }
        if (inviteLink.body() != null && inviteLink.isSuccessful) {
            val body = inviteLink.body()!!
            val message = body.message
            val inviteLink = body.inviteLink
            LogUtil.info(
                TAG,
                "generateNameCardLink()---- " + "   message = " + message
            )
            listener?.onInviteLink(
                message,
                inviteLink
            )
        } else {

            listener?.onInviteLinkError(
                ""
            )

            LogUtil.info(
                TAG, "generateNameCardLink()---- " + " " +
                        " else "
            )
        }
    }

    /**
     * Success, an ApiResult failure and any thrown exception are only logged, so the outcome never
     * reaches the caller.
     */
    private suspend fun inviteAmplitudeRequest(
        amplitudeId: String,
        userId: String,
        referralId: String,
    ){
        runCatching {
            val result = processApiResponse(
                ApiService.defaultApi.inviteAmplitude(amplitudeId, userId, referralId)
            )
            if (result is ApiResult.Success) {
                LogUtil.info(TAG, "inviteAmplitude()---- " + "   isSuccessful")
            } else if (result is ApiResult.Failure) {
                LogUtil.info(TAG, "inviteAmplitude()---- " + "   fail ")
            }
        }.onFailure {
            LogUtil.info(TAG, "inviteAmplitude()---- " + "   " + it.message + " ")
        }


    }

    /**
     * 生成分享链接的默认数据
     */
    fun generateLink(listener: InviteLinkCallBack?, src: String, channel: Int, identifier: String = "",
                     roomId: String = "", groupId: String = "", youtubeJson: String = "") {
        // Both outcomes reach the listener from inside generateLinkSuspend's IO context, and the
        // error path passes an empty message.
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
                    listener?.onInviteLinkError("")
            })

        }

    }

    /**
     * The whole body runs in withContext(Dispatchers.IO), including onSuccess and onFailure. The
     * Response is returned unchanged so callers can read the body themselves, and the lambdas
     * default to no-ops for that use.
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
            // Example: when youtubeJson is empty, roomId goes out as identifier2 and groupId as
            // identifier3. Non-empty JSON uses generateYoutubeLink with named roomId, groupId and
            // youtube.
            ApiService.defaultApi.generateGroupLink(
                src = src, channel = channel, identifier = identifier, identifier2 = roomId,
                identifier3 = groupId)
        } else {
            ApiService.defaultApi.generateYoutubeLink(src = src, channel = channel, identifier = identifier,
                roomId = roomId,
                groupId = groupId, youtube = youtubeJson)
        }
        if (s.body() != null && s.isSuccessful) {
            val messageLocal = s.body()!!.message
            val inviteLinkPB = s.body()!!.inviteLink
            LogUtil.info(TAG, "generateLinkSuspend()----    " +
                "message = $messageLocal")
            onSuccess(messageLocal, inviteLinkPB)
        } else {
            // onFailure runs before the log line, and the Response is still returned.
            onFailure()
            LogUtil.info(TAG, "generateLinkSuspend()----    " +
                "else ")
        }
        return@withContext s
    }

    /**
     * Fire-and-forget form of generateNameCardLink; the result reaches the caller only through
     * the listener.
     */
    fun generateNameCardLink(listener: InviteLinkCallBack?, src: String, channel: Int, identifier: String = "",
                             venue: String = "") {
        rxJavaScope().launch {
            generateNameCardLink(src, identifier, venue, channel, listener)
        }
    }

    /**
     * Returns immediately; the report's outcome is only logged.
     */
    fun inviteAmplitude(amplitudeId: String, userId: String, referralId: String) {
        rxJavaScope().launch {
            inviteAmplitudeRequest(amplitudeId, userId, referralId)
        }
    }
}
