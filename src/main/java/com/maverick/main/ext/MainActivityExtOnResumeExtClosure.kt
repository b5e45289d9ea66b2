/*
 * Passes the received token string unchanged to ClipboardMessageHandle.handleClipBoardMessage2 for
 * clipboard message handling.
 */
package com.maverick.main.ext

import com.maverick.common.utils.clipboard.ClipboardMessageHandle

object MainActivityExtOnResumeExtClosure : (String)->Unit {
    override fun invoke(token: String) {
        ClipboardMessageHandle.handleClipBoardMessage2(token)
    }
}
