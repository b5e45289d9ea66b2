/*
 * Handles a failed group-join request inside a coroutine, with all work wrapped in runCatching so
 * that a failed cast or a throwing callback becomes a failed Result. A bare network 400 shows the
 * ban dialog when a context exists, and otherwise does nothing. Any other error goes to onFailed.
 */
package com.maverick.common.group.viewmodel

import android.content.Context
import com.maverick.base.component.ApiErrorParser
import com.maverick.base.component.ApiResult
import com.maverick.base.http.Errors
import com.maverick.base.proto.LobbyProto
import com.maverick.base.widget.dialog.confirm.showBannedPublicActivityDialogWithServerError400
import kotlinx.coroutines.CoroutineScope

internal class GroupViewModelApplyGroupAddClosure5x4(
    private val result: ApiResult<LobbyProto.EnumResponse>,
    private val context: Context?,
    private val onFailed: (Throwable) -> Unit,
    private val onHideKeyboard: () -> Unit,
    private val onClicked: () -> Unit,
) : suspend (CoroutineScope) -> Result<Unit?> {
    override suspend fun invoke(scope: CoroutineScope): Result<Unit?> = runCatching {
        // Assumes the result is a Failure holding a NetworkError; any other shape throws
        // ClassCastException, which runCatching captures.
        val error = (result as ApiResult.Failure).error as Errors.NetworkError
        if (error.code == 400 && error.exception == null) {
            // A plain 400 from the server means the user is banned from joining
            context?.let {
                onHideKeyboard.invoke()
                showBannedPublicActivityDialogWithServerError400(
                    it,
                    ApiErrorParser.parseJoinError(result),
                    onClicked,
                )
            }
        } else {
            onFailed.invoke(result.error)
        }
    }
}
