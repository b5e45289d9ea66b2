/*
 * Pairs an errorCode with a Chat; the companion constant SUCCESS_CODE is 200, so callers can
 * compare errorCode against it.
 */
package com.maverick.base.event

import com.maverick.base.database.entity.Chat

data class PeekDownloadEvent(val errorCode:Int, val chat: Chat) {

    companion object {
        const val SUCCESS_CODE = 200
    }
}
