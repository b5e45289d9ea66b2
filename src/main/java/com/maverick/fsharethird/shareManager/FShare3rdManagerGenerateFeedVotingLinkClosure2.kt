/*
 * Suspend function object that asks the default API for a feed vote share link and reports the
 * outcome through one of two callbacks. Invoking it logs the inputs and awaits the Retrofit
 * response with src fixed to "feed". A successful response with a body passes the body's message
 * and invite link to onSuccess. Anything else calls onFailure and, in debug builds only, toasts
 * the HTTP code. The scope argument is not used.
 */
package com.maverick.fsharethird.shareManager

import com.maverick.base.AppEnvConfig
import com.maverick.base.http.ApiService
import com.maverick.base.proto.LobbyProto.EnumResponse
import com.maverick.base.proto.LobbyProto.InviteLinkPB
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response
import toast.ToastUtils

/**
 * 请求 feed voting 分享链接
 */
internal class FShare3rdManagerGenerateFeedVotingLinkClosure2(
    private val feedId: String,
    private val voteQuestion: String,
    private val channel: Int,
    private val onSuccess: (String, InviteLinkPB) -> Unit,
    private val onFailure: () -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        LogUtil.info(
            FShare3rdManager.TAG, "generateFeedVotingLink()----    " +
                "feedId = $feedId, " +
                "&& voteQuestion = $voteQuestion " +
                "channel = $channel")
        val s: Response<EnumResponse> = ApiService.defaultApi.generateFeedVoteLink(
            src = "feed", channel = channel, feedId = feedId, voteQuestion = voteQuestion)
        // Both checks must pass: a 2xx response with a null body still takes the failure branch,
        // and a body on a non-2xx response is ignored.
        if (s.body() != null && s.isSuccessful) {
            val messageLocal = s.body()!!.message
            val inviteLinkPB = s.body()!!.inviteLink
            LogUtil.info(FShare3rdManager.TAG, "generateFeedVotingLink()----    " +
                "message = $messageLocal")
            onSuccess(messageLocal, inviteLinkPB)
        } else {
            onFailure()
            // The toast runs only after onFailure has returned.
            if (AppEnvConfig.isDebug) {
                ToastUtils.showToast(
                    AppContext.getContext(), "生成分享链接失败，找服务器看看 " +
                    "${s.code()}")
            }
            LogUtil.info(FShare3rdManager.TAG, "generateFeedVotingLink()----    else ")
        }
    }
}
