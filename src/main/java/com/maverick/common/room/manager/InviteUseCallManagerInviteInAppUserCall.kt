/*
 * Calls RoomRepository.callUser for one user, then switches to the main dispatcher. A success
 * result goes to handleInviteInAppUserCallSuccess with the caller's callbacks, and a failure's
 * error goes to onFailed.
 */
package com.maverick.common.room.manager

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import com.maverick.common.room.repository.RoomRepository
import call.UserCallClickStatus
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The lambdas are crossinline, so they cannot return non-locally; each is wrapped in a new lambda
 * when forwarded. userCallClickStatus is a mutable reference passed through unchanged to the
 * success handler.
 */
suspend inline fun inviteInAppUserCall(
    userId: String,
    crossinline onSuccess: (call: LobbyProto.EnumResponse) -> Unit,
    crossinline onOldUserVersion: (oldUserCallStatus: UserCallClickStatus) -> Unit,
    userCallClickStatus: Ref.ObjectRef<UserCallClickStatus?>,
    crossinline onUserOnline: (status: UserCallClickStatus) -> Unit,
    crossinline onCallLimit: (status: UserCallClickStatus?) -> Unit,
    crossinline onFailed: (throwable: Throwable) -> Unit
) {
    RoomRepository().callUser(userId).let {
        when (it) {
            is ApiResult.Success -> {
                // Callbacks run on Dispatchers.Main, while callUser runs in the caller's context.
                withContext(Dispatchers.Main) {
                    handleInviteInAppUserCallSuccess(
                        it, onSuccess = {
                        onSuccess.invoke(it)
                    }, onOldUserVersion = {
                        onOldUserVersion.invoke(it)
                    }, userCallClickStatus = userCallClickStatus, onUserOnline = {
                        onUserOnline.invoke(it)
                    }, onCallLimit = {
                        onCallLimit.invoke(it)
                    })
                }

            }
            is ApiResult.Failure -> {
                withContext(Dispatchers.Main) {
                    onFailed.invoke(it.error)
                }
            }
        }
    }
}
