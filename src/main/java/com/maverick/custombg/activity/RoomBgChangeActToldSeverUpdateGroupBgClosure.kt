/*
 * Sends the chosen background file name for the activity's group to the server on the IO
 * dispatcher, then acts on the result on the main thread. A missing body or an unsuccessful status
 * is turned into an ApiResult. A 400 error with no exception shows the banned dialog, and any
 * other failure closes the page with a disconnect-failure string. A successful body with code 10
 * closes the page with the server's message. Otherwise the returned group background is pushed
 * into the group service, and the page finishes with RESULT_OK after 800 ms. The CoroutineScope
 * passed to invoke is never used.
 */
package com.maverick.custombg.activity

import android.app.Activity
import androidx.lifecycle.lifecycleScope
import com.maverick.base.component.ApiErrorParser
import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiService
import com.maverick.base.http.Errors
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.dialog.confirm.showBannedPublicActivityDialogWithServerError400
import com.maverick.lobby.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * fileName must be non-null by the time invoke runs, or the `!!` on it throws
 * NullPointerException.
 */
class RoomBgChangeActToldSeverUpdateGroupBgClosure(
    private val act: RoomBgChangeAct,
    private val fileName: String?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val response = withContext(Dispatchers.IO) {
            ApiService.getDefaultApi()
                .updateGroupBackground(act.groupId, fileName!!)
        }

        val body = response.body()
        if (null == body || !response.isSuccessful) {
            val result = processApiResponse(response)
            withContext(Dispatchers.Main) {
                // If the result is not a Failure, nothing is shown and the page stays open.
                if (result is ApiResult.Failure) {
                    val error = result.error as Errors.NetworkError
                    // A 400 with no attached exception is treated as a server error body and
                    // parsed for the banned dialog. Any other status, or a failure that carries an
                    // exception, takes the generic message path.
                    if (error.code == 400 && error.exception == null) {
                        val joinRoomError = ApiErrorParser.parseJoinError(result)
                        showBannedPublicActivityDialogWithServerError400(
                            act, joinRoomError
                        ) {
                            act.finishWithMessage("")
                        }
                    } else {
                        act.finishWithMessage(
                            act.getString(R.string.toast_insta_disconnect_fail)
                        )
                    }
                }
            }
        } else {
            if (10 == body.codeValue) {
                // code 10: close the page with the server's message
                withContext(Dispatchers.Main) {
                    act.finishWithMessage(body.message)
                }
                return
            }
            // The group can be absent even on success; the local group info is then left
            // unchanged, but the page still closes.
            val groupPb: LobbyProto.GroupPB? = body.group
            if (null != groupPb) {
                LogUtil.info(act.tag, "toldSeverUpdateGroupBg()---  群背景设置成功 groupPb.background =  ${groupPb.background}")
                GroupModule.getService().updateGroupInfoForMyUpdateGroupBg(act.groupId, groupPb.background)
            }
            // close the page after a short delay
            act.lifecycleScope.launch {
                delay(800)
                withContext(Dispatchers.Main) {
                    act.setResult(Activity.RESULT_OK, act.intent)
                    act.finish()
                }
            }
        }
    }
}
