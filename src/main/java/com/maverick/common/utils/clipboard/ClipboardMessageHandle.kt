package com.maverick.common.utils.clipboard

import android.text.TextUtils
import com.maverick.base.http.ApiService
import com.maverick.base.kotlin_ext.appScope
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps the invite text (share code / scene) last found on the clipboard and reports it to the
 * server once the user is logged in, so the invite is credited to the inviter. The text is kept in
 * preferences until it was uploaded, so it survives the sign-up flow.
 */
object ClipboardMessageHandle {

    private const val TAG = "ClipboardMessageHandle"
    private const val KEY_PENDING_MESSAGE = "key_clipboard_invite_message"
    private const val KEY_LAST_MESSAGE = "key_clipboard_last_invite_message"

    /** This handler; reading it early restores the pending text from preferences. */
    fun getInstance(): ClipboardMessageHandle = this

    /** Records [message] read from the clipboard and uploads it when a session exists. */
    fun handleClipBoardMessage2(message: String) {
        if (TextUtils.isEmpty(message)) {
            return
        }
        AppPrefs.putString(KEY_PENDING_MESSAGE, message)
        AppPrefs.putString(KEY_LAST_MESSAGE, message)
        uploadClipBoardMessage2()
    }

    /** Uploads the pending clipboard text, if any, and forgets it once the server took it. */
    fun uploadClipBoardMessage2() {
        val message = AppPrefs.getString(KEY_PENDING_MESSAGE, "")
        if (TextUtils.isEmpty(message) || !LoginUtil.hasApiToken()) {
            return
        }
        upload(message) { accepted ->
            if (accepted && AppPrefs.getString(KEY_PENDING_MESSAGE, "") == message) {
                AppPrefs.putString(KEY_PENDING_MESSAGE, "")
            }
        }
    }

    /** Before sign-up: reports whatever invite text is still pending. */
    fun inviteWithClipboardMessages() {
        uploadClipBoardMessage2()
    }

    /** After sign-up: reports the last invite text seen, even if it was uploaded before login. */
    fun inviteWithLastMessage() {
        val message = AppPrefs.getString(KEY_LAST_MESSAGE, "")
        if (TextUtils.isEmpty(message) || !LoginUtil.hasApiToken()) {
            return
        }
        upload(message) {}
    }

    /** Looks up who shared [scene]; [onUser] runs on the main thread only when the server knows them. */
    fun getInviterInfo3(scene: String, onUser: (LobbyProto.UserPB) -> Unit) {
        if (TextUtils.isEmpty(scene)) {
            return
        }
        appScope().launch {
            val user = runCatching {
                val response = ApiService.defaultApi.getInviterInfo(scene)
                val body = response.body()
                if (response.isSuccessful && body != null && body.hasUser()) body.user else null
            }.onFailure {
                LogUtil.info(TAG, "getInviterInfo3()---  failed: $it")
            }.getOrNull()
            if (user != null) {
                withContext(Dispatchers.Main) {
                    onUser(user)
                }
            }
        }
    }

    private fun upload(message: String, onDone: (Boolean) -> Unit) {
        appScope().launch {
            val accepted = runCatching {
                val response = ApiService.defaultApi.uploadClipboard(message)
                response.isSuccessful && response.body()?.code == LobbyProto.ResponseCode.SUCCESS
            }.onFailure {
                LogUtil.info(TAG, "upload()---  failed: $it")
            }.getOrDefault(false)
            LogUtil.info(TAG, "upload()---  accepted = $accepted")
            withContext(Dispatchers.Main) {
                onDone(accepted)
            }
        }
    }
}
