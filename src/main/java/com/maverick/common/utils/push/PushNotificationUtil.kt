/*
 * Asks the server what a push notification tap should do for a user and reports back through a
 * StatusCallback on the main thread. The request runs in a coroutine, and each run that is not
 * cancelled ends in one callback. A successful response with a body gives onResult with the user
 * id, room id and action; every other outcome gives onReady.
 */
package com.maverick.common.utils.push

import com.maverick.base.http.ApiService
import com.maverick.base.kotlin_ext.rxScope
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StatusCallback
import com.maverick.base.util.share.ShareUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PushNotificationUtil {
    val TAG = PushNotificationUtil::class.java.simpleName

    /**
     * pushType defaults to 8 and is passed unchanged as the first request argument.
     */
    fun getPushOnclickAction(userId: String, pushOnclickActionCallBack: StatusCallback, pushType: Int = 8) {
        rxScope().launch {
            LogUtil.info(ShareUtil.TAG, "getPushOnclickAction()---  come in")
            val response = try {
                ApiService.defaultApi.pushOnclickAction(pushType, userId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                LogUtil.info(TAG, "getPushOnclickAction()---   request failed: ${e.message}")
                withContext(Dispatchers.Main) {
                    pushOnclickActionCallBack.onReady()
                }
                return@launch
            }
            withContext(Dispatchers.Main) {
                if (response.body() != null && response.isSuccessful) {
                    val pushOnclickAction = response.body()!!.pushOnclickAction
                    val room = response.body()!!.room
                    // Stays empty when the response carries no room.
                    var roomId = ""
                    if (room != null) {
                        roomId = room.roomId
                    }
                    LogUtil.info(
                        ShareUtil.TAG,
                        "getPushOnclickAction()---   pushOnclickAction = $pushOnclickAction  && roomId = $roomId"
                    )
                    pushOnclickActionCallBack.onResult(userId, roomId, pushOnclickAction)
                } else {
                    pushOnclickActionCallBack.onReady()
                    LogUtil.info(TAG, "getPushOnclickAction()---   handleDeeplink getRoomIdCallBack.onFailure()")
                }
            }
        }
    }
}
