/*
 * Suspending block that waits one second and then posts an EmptyEventF on the RxBus unless the
 * room is minimized. If the user's seat is in video chat and frameCount is 4, it closes local
 * video, requests camera permission again and resets frameCount to 0.
 */
package com.maverick.videochat.controller

import app.lobby.event.EmptyEventF
import com.maverick.base.thirdparty.RxBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class VideoChatUiControllerOnAppBackFrontSwitchEventClosure(
    private val controller: VideoChatUiController
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(1000)
        // 房间最小化时不发送事件
        if (!(controller.roomBasicActions.isRoomMinimized())) {
            RxBus.getInstance().subject.onNext(EmptyEventF())
        }

        // 之前本地采集失败过，重新开启本地视频
        if(controller.roomBasicActions.mySeat?.isInVideoChat == true && controller.frameCount == 4){
            controller.closeLocalVideoChat()
            controller.requestCameraPermission()
            controller.frameCount = 0
        }
    }
}
