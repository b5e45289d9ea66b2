/*
 * Waits for Snapchat login to succeed, then fetches the Bitmoji avatar in a suspend block and
 * reports it to the optional listener. An empty or failed fetch is reported as null.
 */
package com.maverick.fsharethird.shares

import android.content.Context
import android.text.TextUtils
import com.maverick.base.kotlin_ext.launchSuspend
import com.maverick.base.util.LogUtil
import com.snap.loginkit.LoginStateCallback
import com.snap.loginkit.exceptions.LoginException

class SnapchatShareGetBitmojiClosure4(
    private val context: Context,
    private val bitmojiListener: ShareUrlCallback?
) : LoginStateCallback {
    /**
     * This only logs, so on a login failure or logout the listener never gets an onUrlReady call.
     */
    override fun onFailure(exception: LoginException) {
        LogUtil.info(SnapchatShare.TAG, "getBitmoji()---   onLoginFailed")
    }

    override fun onLogout() {
        LogUtil.info(SnapchatShare.TAG, "getBitmoji()---   onLogout")
    }

    override fun onStart() {
        LogUtil.info(SnapchatShare.TAG, "getBitmoji  onStart()---   snapchat  ")
    }

    override fun onSuccess(accessToken: String) {
        LogUtil.info(SnapchatShare.TAG, "getBitmoji()---   onLoginSucceeded")
        launchSuspend({
            // The first lambda receives the avatar string and the second handles a failed fetch.
            // Neither one dismisses the progress dialog.
            SnapchatShare.fetchBitmojiAvatar(context, { bitMojiStr->
                LogUtil.info(SnapchatShare.TAG, "getBitmoji()---   222 onSuccess: bitMojiStr = $bitMojiStr")
                if (TextUtils.isEmpty(bitMojiStr)) {
                    bitmojiListener?.onUrlReady(null)
                } else {
                    bitmojiListener?.onUrlReady(bitMojiStr)
                }
            }, {
                bitmojiListener?.onUrlReady(null)
            })
        })
    }
}
