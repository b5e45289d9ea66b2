/*
 * Turns a failed call-invite request into a toast for the user. For a network error it reads the
 * server's error body as UTF-8 text, parses it as a JSON object and shows its content field as the
 * message. When content is missing or not a string, it shows the connection-failed string instead.
 */
package com.maverick.invite.fragment

import android.text.TextUtils
import com.maverick.base.http.Errors
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject
import app.roomitem.InviteUserCallClickedEvent
import toast.showToast

internal class BaseInviteInRoomFragmentToCallClosure1x5(
    private val fragment: BaseInviteInRoomFragment,
    private val inviteUserCallClickedEvent: AtomicReference<InviteUserCallClickedEvent?>
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        // Any failure here, such as a non-network error, a null body or bad JSON, shows the generic
        // connection-failed toast.
        runCatching {
            // This cast throws for any other throwable, which is then caught by onFailure below.
            val networkError = error as Errors.NetworkError
            // Set when the request failed at transport level, so there is no response body to
            // read and the generic connection-failed toast is shown.
            if (networkError.exception != null) {
                AppContext.getContext().showToast(AppContext.getContext().getString(R.string.common_connection_failed))
                return@runCatching
            }
            val builder = StringBuilder()
            // Reads the body one character at a time until read returns -1 at end of stream, and
            // use closes the reader even when reading fails.
            BufferedReader(
                InputStreamReader(
                    networkError.errorBody!!.byteStream(),
                    Charset.forName(StandardCharsets.UTF_8.name())
                )
            ).use { reader ->
                while (true) {
                    val read = reader.read()
                    if (read == -1) break
                    builder.append(read.toChar())
                }
            }
            // opt returns null for a missing key, so a body such as {"code":1} gives null, while
            // text that is not a JSON object makes the constructor throw.
            val content = JSONObject(builder.toString()).opt("content")

            // Only a string content is used, so {"content":5} or a nested object falls back to the
            // connection-failed text below.
            var errorMessage = when (content) {
                is String -> content
                else -> null
            }
            if (errorMessage == null) {
                errorMessage = AppContext.getContext().getString(R.string.common_connection_failed)
            }
            LogUtil.info("BaseInviteInRoomFragment", "handleUserCallFail()---  errorMessage = $errorMessage")
            // An empty string such as {"content":""} gets past the null check above, so this guard
            // shows no toast in that case.
            if (!TextUtils.isEmpty(errorMessage)) {
                AppContext.getContext().showToast(errorMessage)
            }
        }.onFailure {
            AppContext.getContext().showToast(AppContext.getContext().getString(R.string.common_connection_failed))
        }
    }

}
