/*
 * Converts the update response to an ApiResult and, on the main thread, reacts to a failure with
 * either the ban dialog or a generic error through the activity; it returns that failure, or null
 * for any other result.
 */
package com.maverick.custombg.activity

import com.maverick.base.component.ApiErrorParser
import com.maverick.base.component.ApiResult
import com.maverick.base.http.Errors
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import com.maverick.base.widget.dialog.confirm.showBannedPublicActivityDialogWithServerError400
import com.maverick.lobby.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

internal class GroupHeadChangeActToldSeverUpdateGroupHeadClosure1x2x3(
    private val resp: Response<LobbyProto.EnumResponse>,
    private val act: GroupHeadChangeAct
) : suspend (CoroutineScope) -> ApiResult.Failure? {

    override suspend fun invoke(scope: CoroutineScope): ApiResult.Failure? {
        val results = processApiResponse(resp)
        return withContext(Dispatchers.Main) {
            (results as? ApiResult.Failure)?.apply {
                // Assumes each failure's error is Errors.NetworkError; any other type throws
                // ClassCastException.
                val networkError = error as Errors.NetworkError
                // A 400 without an exception is answered with the ban dialog
                if (networkError.code == 400 && networkError.exception == null) {
                    showBannedPublicActivityDialogWithServerError400(
                        act,
                        ApiErrorParser.parseJoinError(this)
                    ) {
                        // Handed to the dialog as a callback, so it runs only when the dialog
                        // calls it.
                        act.showErrorAndFinish("")
                    }
                } else {
                    act.showErrorAndFinish(act.getString(R.string.toast_insta_disconnect_fail))
                }
            }
        }
    }
}
