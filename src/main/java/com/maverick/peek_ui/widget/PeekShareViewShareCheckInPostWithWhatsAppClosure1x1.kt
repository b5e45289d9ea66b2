/*
 * Forwards each string it receives, together with the captured Activity, to ShareThirdModule's
 * shareCheckInPostWithWhatsApp.
 */
package com.maverick.peek_ui.widget

import android.app.Activity
import com.maverick.base.modules.ShareThirdModule

internal class PeekShareViewShareCheckInPostWithWhatsAppClosure1x1(
    private val activity: Activity
) : (String) -> Unit {

    override fun invoke(it: String) {
        ShareThirdModule.service
            .shareCheckInPostWithWhatsApp(activity, it)
    }
}
