/*
 * Carries an errorCode with the chat id and client message id as strings; SUCCESS_CODE is 200, for
 * comparing errorCode.
 */
package com.maverick.base.event

data class PeekDownloadServerEvent(val errorCode:Int, val chatId:String, val msgIdClient:String) {
    companion object {
        const val SUCCESS_CODE = 200
    }
}
