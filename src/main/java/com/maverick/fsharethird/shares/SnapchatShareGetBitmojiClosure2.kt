/*
 * Passes a fetched Bitmoji string to the optional ShareUrlCallback, reporting an empty string as
 * null. It then dismisses the progress dialog held on SnapchatShare, logging any dismissal
 * exception instead of throwing it.
 */
package com.maverick.fsharethird.shares

import android.text.TextUtils
import com.maverick.base.util.LogUtil

class SnapchatShareGetBitmojiClosure2(private val bitmojiListener: ShareUrlCallback?) : Function1<String,Unit> {
    override fun invoke(bitMojiStr: String) {
        LogUtil.info(SnapchatShare.TAG, "getBitmoji()---   111 onSuccess: bitMojiStr = $bitMojiStr")
        if (TextUtils.isEmpty(bitMojiStr)) {
            bitmojiListener?.onUrlReady(null)
        } else {
            bitmojiListener?.onUrlReady(bitMojiStr)
        }
        // This runs after the listener call, so the dialog stays open if the listener throws.
        try {
            SnapchatShare.progressDialog?.dismiss()
        } catch (e: Exception) {
            LogUtil.info(
                SnapchatShare.TAG,
                "getBitmoji()---   mDialog dismiss Exception"
            )
        }
    }
}
