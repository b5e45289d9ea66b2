/*
 * Coroutine body that invites a user into a room for the fragment through
 * InviteInAppUserManager.inviteInAppUser and supplies three callbacks. The first caches the invite
 * status on the fragment and refreshes the adapter when the event asks for it. The second shows
 * the room-invite busy toast. The third tries to read a message from the network error body and
 * shows it in a confirm dialog, falling back to a generic connection-failed message.
 */
package com.maverick.invite.fragment

import com.maverick.base.http.Errors
import com.maverick.base.widget.dialog.confirm.CommonConfirmOnlySubtitleDialog
import com.maverick.common.room.manager.InviteInAppUserManager
import com.maverick.lobby.R
import com.maverick.base.util.Logger
import com.maverick.base.util.getContext
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import roomdata.InviteUserCallClickedEvent
import toast.ToastHelper
import call.UserCallClickStatus
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

class BaseInviteInSignUpRoomFragmentHandleUserCallInviteUserInRoomClosure(
    val userId: String,
    val roomId: String,
    val fragment: BaseInviteInSignUpRoomFragment,
    val event: InviteUserCallClickedEvent,
    val userCallClickStatus: UserCallClickStatus
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        InviteInAppUserManager.inviteInAppUser(
            userId,
            roomId,
            {
                Logger.d("handleUserCallInviteUserInRoom successful: $userId, $roomId")
                fragment.cacheInviteStatus(event, userCallClickStatus)
                if (event.shouldNotify) {
                    fragment.inviteInAppUserAdapter.notifyDataSetChanged()
                }
            },
            {
                ToastHelper.show(fragment.context, fragment.getString(R.string.room_invite_busy))
            },
            {
                var activity = fragment.activity
                // When the event is flagged to notify, its activityOverride replaces the
                // fragment's activity as the dialog host.
                if (event.shouldNotify) {
                    activity = event.activityOverride
                }

                // get error message
                runCatching {
                    // runCatching catches any failure in this block and sends it to the generic
                    // dialog below. That covers an error that is not a NetworkError, a null
                    // errorBody, an unreadable stream and invalid JSON.
                    val ex = it as Errors.NetworkError
                    // Only an error with no exception has its body parsed. When an exception is
                    // set, the block finishes normally and no dialog is shown.
                    if (ex.exception == null) {
                        val sb = StringBuilder()
                        val content =
                            BufferedReader(
                                InputStreamReader(
                                    ex.errorBody!!.byteStream(),
                                    Charset.forName(StandardCharsets.UTF_8.name())
                                )
                            )
                        // use closes the reader, and the stream under it, even if reading throws.
                        // Characters are appended one at a time until read returns -1 at the end
                        // of the stream.
                        content.use { reader ->
                            while (true) {
                                val ch = reader.read()
                                if (ch == -1) {
                                    break
                                }
                                sb.append(ch.toChar())
                            }
                        }
                        val jsonObject = JSONObject(sb.toString())
                        // opt gives null for a missing key, and the safe cast gives null for a
                        // non-string value, so both cases fall back to the connection-failed text.
                        // For example, {"content":"Busy"} shows Busy, while {"content":5} shows
                        // the fallback.
                        var errorMessage = jsonObject.opt("content") as? String
                        if (errorMessage == null) {
                            errorMessage = getContext().getString(R.string.common_connection_failed)
                        }
                        Logger.e("InviteInAppUserManager.inviteInAppUser: errorMessage = $errorMessage")

                        // With no activity, no dialog appears, but the message has already been
                        // logged.
                        activity?.let {
                            CommonConfirmOnlySubtitleDialog(it).showDialog(
                                errorMessage
                            )
                        }
                    }
                }.onFailure { e ->
                    Logger.e("InviteInAppUserManager.inviteInAppUser: unreadable error, $e")
                    // Same fallback as a missing "content": the generic connection-failed text,
                    // shown only when an activity is available.
                    activity?.let { act ->
                        CommonConfirmOnlySubtitleDialog(act).showDialog(
                            getContext().getString(R.string.common_connection_failed)
                        )
                    }
                }
            }
        )
    }
}
