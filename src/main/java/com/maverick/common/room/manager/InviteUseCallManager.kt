/*
 * Sends two kinds of call invites through RoomRepository and turns each server reply into one of
 * the caller's callbacks: one invites by phone number, the other by user id. Both suspend
 * functions make the request on the IO dispatcher and switch to Main before calling any callback,
 * so callbacks may touch the UI. Response codes that no branch handles are only logged, and no
 * callback fires for them. The three maps are shared state on the singleton, and nothing in this
 * file reads or writes them.
 */
package com.maverick.common.room.manager

import android.text.TextUtils
import call.UserCallClickStatus
import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.common.room.repository.RoomRepository
import toast.ToastUtils
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object InviteUseCallManager {

    val callStatusMap = ConcurrentHashMap<String, UserCallClickStatus>()

    /**
     * Declared var, so callers can swap in a whole new map as well as edit it; ConcurrentHashMap
     * rejects null keys and values.
     */
    var onlineUsers = ConcurrentHashMap<String, LobbyProto.UserPB>()

    var invitedUsers = ConcurrentHashMap<String, LobbyProto.UserPB>()

    /**
     * On SUCCESS, onSuccess gets the user and the invite link, which may be null. On POP_UP_SMS,
     * onShowSendSmsPop gets the server's message. A Failure result goes to onFailed. The no-op
     * defaults let callers pass only the callbacks they need.
     */
    suspend fun callUserOutLobby(
        phoneNumber: String,
        onSuccess: (LobbyProto.UserPB, inviteLink: LobbyProto.InviteLinkPB?) -> Unit = { userPB, inviteLink ->  },
        onShowSendSmsPop: (String) -> Unit = { },
        onFailed: (Throwable) -> Unit = {},
    ) {
        LogUtil.info(
            "InviteUseCallManager",
            "callUserOutLobby()---  come in && phoneNumber = ${phoneNumber}"
        )

        withContext(Dispatchers.IO) {
            // Each call builds a new RoomRepository. If the result is neither Success nor Failure,
            // no branch below runs and the call returns silently.
            val result = RoomRepository().callUserOutLobby(phoneNumber)
            if (result is ApiResult.Success) {
                // After the callbacks on Main return, the coroutine goes back to IO, then returns
                // to the caller's context.
                withContext(Dispatchers.Main) {
                    when (result.data.code) {
                        LobbyProto.ResponseCode.SUCCESS -> {
                            val user = result.data.user
                            val inviteLink = result.data.inviteLink
                            // The callback runs before the log line, so if it throws, the log is
                            // skipped and the exception leaves this suspend function.
                            onSuccess(user, inviteLink)

                            LogUtil.info(
                                "InviteUseCallManager",
                                "callUserOutLobby()---  onSuccess userId = ${user.uid} " +
                                        " && phoneNumber = ${user.phoneNumber}")
                        }
                        LobbyProto.ResponseCode.POP_UP_SMS -> {
                            val message = result.data.message
                            onShowSendSmsPop(message)

                            LogUtil.info(
                                "InviteUseCallManager",
                                "callUserOutLobby()---  POP_UP_SMS message = ${result.data.message}")
                        }
                        else -> {
                            LogUtil.info(
                                "InviteUseCallManager",
                                "callUserOutLobby()---  result.data.code = ${result.data.code}")
                        }
                    }
                }
            } else if (result is ApiResult.Failure) {
                withContext(Dispatchers.Main) {
                    LogUtil.info(
                        "InviteUseCallManager",
                        "callUserOutLobby()---  result.data.code = ${result.error}")

                    onFailed(result.error)
                }
            }
        }
    }

    suspend fun inviteInAppUserCall(
        userId: String,
        onSuccess: (result: LobbyProto.EnumResponse) -> Unit,
        onOldUserVersion: (userStatus: UserCallClickStatus) -> Unit,
        onUserOnline: (userStatus: UserCallClickStatus) -> Unit,
        onCallLimit: (userStatus: UserCallClickStatus) -> Unit,
        onFailed: (Throwable) -> Unit,
    ) {
        // The timestamp is taken before the request, so it records when the user clicked, not when
        // the reply arrived. The OLD_USER_VERSION, USER_ONLINE and LIMIT_EXCEEDED branches all
        // receive this one instance.
        var userCallClickStatus = UserCallClickStatus(userId, System.currentTimeMillis())
        withContext(Dispatchers.IO) {
            val result = RoomRepository().callUser(userId)
            if (result is ApiResult.Success) {
                withContext(Dispatchers.Main) {
                    when (result.data.code) {
                        LobbyProto.ResponseCode.SUCCESS -> {
                            LogUtil.info("InviteUseCallManager", "inviteInAppUserCall()---  onSuccess")

                            // Passes the whole response, not just its user fields.
                            onSuccess(result.data)
                        }
                        LobbyProto.ResponseCode.OLD_USER_VERSION -> {
                            LogUtil.info("InviteUseCallManager", "inviteInAppUserCall()---  OLD_USER_VERSION")

                            onOldUserVersion(userCallClickStatus)
                        }
                        LobbyProto.ResponseCode.USER_ONLINE -> {
                            LogUtil.info("InviteUseCallManager", "inviteInAppUserCall()---  USER_ONLINE")

                            onUserOnline(userCallClickStatus)
                        }
                        LobbyProto.ResponseCode.LIMIT_EXCEEDED -> {
                            LogUtil.info("InviteUseCallManager", "inviteInAppUserCall()---  LIMIT_EXCEEDED")

                            val message = result.data.message
                            // The note is set before onCallLimit runs, so the callback already
                            // sees the server's message.
                            userCallClickStatus.note = message

                            onCallLimit(userCallClickStatus)

                            // TextUtils.isEmpty counts both null and "" as empty, so the toast
                            // shows only when there is text to display.
                            if (!TextUtils.isEmpty(result.data.message)) {
                                ToastUtils.show(AppContext.getContext(), result.data.message)
                            }
                        }
                        else -> {
                            LogUtil.info(
                                "InviteUseCallManager",
                                "inviteInAppUserCall()---  result.data.code = ${result.data.code}")
                        }
                    }
                }
            } else if (result is ApiResult.Failure) {
                // Unlike callUserOutLobby, this path does not log the failure before calling
                // onFailed.
                withContext(Dispatchers.Main) {
                    onFailed(result.error)
                }
            }
        }
    }

}
