/*
 * Sends an in-app invite for one user to one room, as a suspend block launched in a coroutine
 * scope. inviteInAppUser gets three callbacks in order. The first logs the user and room, caches
 * the click status on the fragment and redraws the list for selected events. The second shows a
 * busy toast. The third reads the error's JSON body and shows its content text in a dialog.
 */
package com.maverick.invite.fragment

import call.UserCallClickStatus
import com.maverick.base.http.Errors
import com.maverick.base.manager.user.UserLogUtil
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.dialog.confirm.CommonConfirmOnlySubtitleDialog
import app.roomitem.InviteUserCallClickedEvent
import com.maverick.common.room.manager.InviteInAppUserManager
import com.maverick.lobby.R
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import toast.ToastUtils

/**
 * All inputs are captured at construction. userClickStatus may be null and is passed to
 * cacheInviteStatus unchanged.
 */
class BaseInviteInRoomFragmentHandleUserCallInviteUserInRoomClosure(
    private val userId: String,
    private val inviteRoomId: String,
    private val fragment: BaseInviteInRoomFragment,
    private val event: InviteUserCallClickedEvent,
    private val userClickStatus: UserCallClickStatus?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        InviteInAppUserManager.inviteInAppUser(userId, inviteRoomId, {
            UserLogUtil.appendAndLog(
                StringBuilder("handleUserCallInviteUserInRoom successful: ").append(userId).append(", "),
                inviteRoomId,
                "BaseInviteInRoomFragment"
            )
            fragment.cacheInviteStatus(event, userClickStatus)
            // Only a selected event redraws the adapter. Otherwise the cached status is stored
            // without a refresh.
            if (event.selected) {
                fragment.inviteInAppUserAdapter.notifyDataSetChanged()
            }
        }, {
            ToastUtils.showToast(fragment.context, fragment.getString(R.string.room_invite_busy))
        },
            {
                // A selected event carries its own host activity. Otherwise the fragment's
                // activity is used, and if it is null because the fragment is detached, no dialog
                // is shown.
                val activity = if (event.selected) {
                    event.activity
                } else {
                    fragment.activity
                }

                // Any failure here, such as a non-NetworkError, a missing body or malformed JSON,
                // is logged and shows the generic connection-failed text.
                runCatching {
                    // Any error that is not a NetworkError makes this cast throw, which leads to
                    // the generic dialog in onFailure.
                    val networkError = it as Errors.NetworkError
                    // When the error has an exception set, the block ends without logging or
                    // showing anything.
                    if (networkError.exception == null) {
                        // read the whole error body as UTF-8 text
                        val builder = StringBuilder()
                        BufferedReader(
                            InputStreamReader(
                                networkError.errorBody!!.byteStream(),
                                Charset.forName(StandardCharsets.UTF_8.name())
                            )
                        ).use { reader ->
                            while (true) {
                                // read returns one char as an Int, or -1 at end of stream. use
                                // closes the reader and its underlying stream even if reading
                                // throws.
                                val read = reader.read()
                                if (read == -1) {
                                    break
                                }
                                builder.append(read.toChar())
                            }
                        }
                        // A missing key or a non-string value falls back to the connection-failed
                        // text. For example, a body of {"content":"A"} shows A, while {"code":1}
                        // shows the default. Invalid JSON throws and ends in onFailure instead.
                        val errorMessage = JSONObject(builder.toString()).opt("content") as? String
                            ?: AppContext.getContext()
                                .getString(R.string.common_connection_failed)
                        LogUtil.info(
                            "BaseInviteInRoomFragment",
                            "InviteInAppUserManager.inviteInAppUser: errorMessage = $errorMessage"
                        )
                        activity?.let {
                            CommonConfirmOnlySubtitleDialog(it).showDialog(
                                errorMessage
                            )
                        }
                    }
                }.onFailure { e ->
                    LogUtil.info(
                        "BaseInviteInRoomFragment",
                        "InviteInAppUserManager.inviteInAppUser: unreadable error, $e"
                    )
                    activity?.let {
                        CommonConfirmOnlySubtitleDialog(it).showDialog(
                            AppContext.getContext().getString(R.string.common_connection_failed)
                        )
                    }
                }


            }
        )
    }
}
