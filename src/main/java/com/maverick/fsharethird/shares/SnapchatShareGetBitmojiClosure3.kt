/*
 * Failure counterpart of the Bitmoji fetch: it reports null to the optional listener, then
 * dismisses SnapchatShare's shared progress dialog and logs any exception the dismissal throws.
 */
package com.maverick.fsharethird.shares

import com.maverick.base.util.LogUtil

class SnapchatShareGetBitmojiClosure3(private val bitmojiListener: ShareUrlCallback?) : Function0<Unit> {
    override fun invoke() {
        bitmojiListener?.onUrlReady(null)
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
