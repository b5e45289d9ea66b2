/*
 * Suspending handler for a click on an in-app user's call button: it passes the clicked event's
 * key and five callbacks to InviteUseCallManager.callUser. The first callback takes an
 * EnumResponse, optionally refreshes the fragment's adapter and posts call events on RxBus. The
 * next three forward a ChatIdInfo to the fragment's handleUserCallInviteInRoom, each tagged with
 * its own ResponseCode, and the last turns a Throwable into a toast. Every callback reads the
 * shared AtomicReference at the moment it runs, so the reference must still hold a non-null event
 * then or the !! throws.
 */
package com.maverick.invite.fragment

import android.text.TextUtils
import com.maverick.base.event.UnableCallNotifyEvent
import com.maverick.base.http.Errors
import com.maverick.base.modules.call.UserToCall
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.room.manager.InviteUseCallManager
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.Logger
import kc.InviteUserCallClickedEvent
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import toast.ToastHelper
import mapper.BadgeMapper
import xa.ChatIdInfo
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.concurrent.atomic.AtomicReference

class BaseInviteInSignUpRoomFragmentOnInviteUserCallClickClosure(
    val inviteUserCallClickedEvent: AtomicReference<InviteUserCallClickedEvent?>,
    val fragment: BaseInviteInSignUpRoomFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        InviteUseCallManager.callUser(
            inviteUserCallClickedEvent.get()!!.key(),
            { response: LobbyProto.EnumResponse ->
                if (inviteUserCallClickedEvent.get()!!.shouldRefresh) {
                    // Only events flagged shouldRefresh redraw every row of the in-app user list;
                    // other events leave the adapter untouched.
                    fragment.inviteInAppUserAdapter.notifyDataSetChanged()
                }
                // Posted for every such response, whether or not the optional notify event below
                // is also sent.
                RxBus.getInstance().subject.onNext(
                    UserToCall(
                        inviteUserCallClickedEvent.get()!!.userData.user
                    )
                )

                // A second event is posted only when the response carries a user, converted by
                // BadgeMapper into the event's user type.
                response.user?.let { userPB ->
                    RxBus.getInstance().subject.onNext(UnableCallNotifyEvent(BadgeMapper.toUser(userPB)))
                }
            },
            { userCallClickStatus: ChatIdInfo ->
                fragment.handleUserCallInviteInRoom(
                    inviteUserCallClickedEvent.get()!!,
                    userCallClickStatus,
                    LobbyProto.ResponseCode.OLD_USER_VERSION
                );
            },
            { userCallClickStatus: ChatIdInfo ->
                fragment.handleUserCallInviteInRoom(
                    inviteUserCallClickedEvent.get()!!,
                    userCallClickStatus,
                    LobbyProto.ResponseCode.USER_ONLINE
                )
            },
            { userCallClickStatus: ChatIdInfo ->
                fragment.handleUserCallInviteInRoom(
                    inviteUserCallClickedEvent.get()!!,
                    userCallClickStatus,
                    LobbyProto.ResponseCode.LIMIT_EXCEEDED
                )
            },
            { error: Throwable ->
                // Shows the server's error content, or a generic connection failure message
                runCatching<Unit> {
                    // The cast sits inside runCatching, so any error that is not a NetworkError
                    // (or has no body) falls through to the generic connection-failed toast.
                    val networkError = error as Errors.NetworkError
                    // The body is parsed only when no exception is attached; an attached exception
                    // goes straight to the generic toast.
                    if (networkError.exception == null) {
                        val builder = StringBuilder()
                        val errorBody = networkError.errorBody!!
                        BufferedReader(
                            InputStreamReader(
                                errorBody.byteStream(),
                                Charset.forName(StandardCharsets.UTF_8.name())
                            )
                        ).use { reader ->
                            while (true) {
                                // read() yields one UTF-16 code unit as an int, or -1 at the end
                                // of the stream, so toChar() rebuilds the decoded text exactly.
                                val read = reader.read()
                                if (read == -1) {
                                    break
                                }
                                builder.append(read.toChar())
                            }
                        }
                        // Example: a body of {"content":"Busy"} gives "Busy"; a missing or
                        // non-string content gives the generic message, and malformed JSON throws
                        // into onFailure.
                        val errorMessage = JSONObject(builder.toString()).opt("content") as? String
                            ?: AppContextHolder.getContext()
                                .getString(com.maverick.lobby.R.string.common_connection_failed)
                        Logger.d("handleUserCallFail()---  errorMessage = $errorMessage")
                        // An empty content string passes the elvis, so it is logged but shows no
                        // toast.
                        if (!TextUtils.isEmpty(errorMessage)) {
                            ToastHelper.showToast(AppContextHolder.getContext(), errorMessage)
                        }
                    } else {
                        ToastHelper.showToast(
                            AppContextHolder.getContext(),
                            AppContextHolder.getContext()
                                .getString(com.maverick.lobby.R.string.common_connection_failed)
                        )
                    }
                }.onFailure {
                    ToastHelper.showToast(
                        AppContextHolder.getContext(),
                        AppContextHolder.getContext()
                            .getString(com.maverick.lobby.R.string.common_connection_failed)
                    )
                }
            }
        )
    }
}
