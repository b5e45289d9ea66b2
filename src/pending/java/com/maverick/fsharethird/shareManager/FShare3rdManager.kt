package com.maverick.fsharethird.shareManager

import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiService
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.manager.user.UserLogUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.share.InviteLinkCallBack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FShare3rdManager {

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

        // The request runs on the IO dispatcher, and the code after it, including the listener
        // callbacks, resumes on the caller's dispatcher.
        val inviteLink = withContext(Dispatchers.IO) {
            ApiService.defaultApi.generateNameCardLink(channel, src, identifier, venue)
        }
        // Success needs both a 2xx status and a non-null body. Any other outcome reaches the
        // listener as an error with an empty message, so the cause is only logged here.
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

    suspend fun inviteAmplitude(
        amplitudeId: String,
        userId: String,
        referralId: String,
    ){
        // Exceptions thrown by the request are caught and only logged. Nothing is returned or
        // rethrown, so callers cannot tell success from failure.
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

}
