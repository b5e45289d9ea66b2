/*
 * Forwards each string it receives, together with the captured Activity, to ShareThirdModule's
 * shareCheckInPostWithInstagram.
 */
package com.maverick.peek_ui.widget

import android.app.Activity
import com.maverick.base.modules.ShareThirdModule

internal class PeekShareViewShareCheckInPostWithInstagramClosure1x1(
    private val activity: Activity
) : (String) -> Unit {

    override fun invoke(it: String) {
        ShareThirdModule.service
            .shareCheckInPostWithInstagram(activity, it)
    }
}
