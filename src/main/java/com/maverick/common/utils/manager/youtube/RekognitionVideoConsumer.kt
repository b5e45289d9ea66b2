/*
 * Handles each video recognition event from the bus. It builds recognition info from the video's
 * code and image and skips videos that already have a code. Only while the user is in their own
 * room does it launch the recognition closure on the shared delegate's scope.
 */
package com.maverick.common.utils.manager.youtube

import app.lobby.event.YouTubeVideoMakeRekognition
import com.maverick.base.entity.youtube.RekognitionInfo
import com.maverick.base.modules.RoomModule
import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch

class RekognitionVideoConsumer : Consumer<YouTubeVideoMakeRekognition> {
    override fun accept(t: YouTubeVideoMakeRekognition?) {
        // The event must be non-null.
        val video = t!!.youtubeVideo
        var rekognitionInfo =  RekognitionInfo(video.rekognitionInfoCode,video.rekognitionInfoImage)
        // 先判断自己的碎片是否已经获取Rekognition信息了
        val rekInfo = SearchYoutubeManager.rekognitionDelegate
        // A code of -1 marks a video that has not yet been recognized; any other code means it was
        // already reported.
        if (rekognitionInfo.code != -1){
            // 有了。。. 直接return
            LogUtil.info(RekognitionDelegate.TAG,"makeRekognition()---   已经上报过了。。 return")
            return
        }
        // 没有。。。。
        if (RoomModule.getService().isInMyRoom()){
            rekInfo.scope.launch(block = RekognitionDelegateMakeRekognitionClosure(video, rekognitionInfo, rekInfo))
        }
    }
}
