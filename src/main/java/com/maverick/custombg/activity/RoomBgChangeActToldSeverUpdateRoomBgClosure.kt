/*
 * Sends the room background update off the main thread, then closes the given RoomBgChangeAct
 * based on the reply. Code value 10 shows the server's message, a missing body or failed status
 * shows a generic failure, and any other reply finishes with RESULT_OK after 800 ms.
 */
package com.maverick.custombg.activity

import android.app.Activity
import androidx.lifecycle.lifecycleScope
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import app.event.UpdateRoomBackgroundEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class RoomBgChangeActToldSeverUpdateRoomBgClosure(
    private val fileName: String?,
    private val act: RoomBgChangeAct
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val uploadRoomBackground =
            withContext(Dispatchers.IO, RoomBgChangeActToldSeverUpdateRoomBgClosure1x1(fileName))
        // A successful status with a null body still takes the generic failure branch.
        if (uploadRoomBackground.body() != null && uploadRoomBackground.isSuccessful) {
            if (10 == uploadRoomBackground.body()!!.codeValue) {
                // 服务器返回错误码 10：显示服务器消息并关闭页面
                withContext(Dispatchers.Main) { act.finishWithMessage(uploadRoomBackground.body()!!.message) }
            } else {
                val room = uploadRoomBackground.body()!!.room
                // A null room skips the log and the UpdateRoomBackgroundEvent, but the activity
                // still returns RESULT_OK below.
                if (room != null) {
                    LogUtil.info(
                        act.tag,
                        "toldSeverUpdateRoomBg()---  房间背景设置成功 room.background =  " + room.background
                    )
                    RxBus.getInstance()
                        .subject.onNext(UpdateRoomBackgroundEvent(0, act.pendingText, ""))
                }
                // This uses the activity's lifecycleScope, so the delayed finish is cancelled if
                // the activity is destroyed within the 800 ms.
                act.lifecycleScope.launch {
                    delay(800)
                    withContext(Dispatchers.Main) {
                        act.setResult(Activity.RESULT_OK, act.intent)
                        act.finish()
                    }
                }
            }
        } else {
            withContext(Dispatchers.Main) {
                act.finishWithMessage(act.getString(com.maverick.lobby.R.string.toast_insta_disconnect_fail))
            }
        }
    }
}
