package com.maverick.multimedia.camera.face

/**
 * 人脸识别相关监听接口
 */
interface FaceListener{
    /**
     * 检测到人脸回调
     */
    fun onFaceDetected(face: Face)
}
