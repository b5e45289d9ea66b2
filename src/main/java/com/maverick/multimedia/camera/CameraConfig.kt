/*
 * Immutable camera settings, made through a mutable Builder whose defaults cover every field left
 * unset.
 */
package com.maverick.multimedia.camera

import android.util.Size

/**
 * The constructor is private, so outside code builds instances through Builder.build().
 */
data class CameraConfig private constructor(
    /**
     * 指定宽度比高度, 一般使用 4:3 或 16:9
     */
    val aspectRatio: Int,

    /**
     * 期望的分辨率
     */
    val resolution: Size,

    /**
     * 旋转角度
     */
    val rotation: Int,

    /**
     * 使用前置还是后置
     */
    val lensFacing: Int,

    /**
     * 闪光灯模式
     */
    val flashMode: Int,

    /**
     * image analysis backpressure strategy
     */
    val backpressureStrategy: Int,

    /**
     * Whether image analysis is enabled
     */
    val enableImageAnalysis: Boolean,

    /**
     * Whether image capture is enabled
     */
    val enableImageCapture: Boolean
) {
    /**
     * Every field is a var with a default, so callers set only what differs before build().
     */
    data class Builder(
        var aspectRatio: Int = 1,
        var resolution: Size = Size(1080, 1920),
        var rotation: Int = 0,
        var lensFacing: Int = 0,
        var flashMode: Int = 2,
        var backpressureStrategy: Int = 0,
        var enableImageAnalysis: Boolean = false,
        var enableImageCapture: Boolean = false
    ) {
        /**
         * Copies the builder's current values, so later builder changes do not alter a config
         * already built.
         */
        fun build(): CameraConfig = CameraConfig(
            aspectRatio, resolution, rotation, lensFacing, flashMode, backpressureStrategy,
            enableImageAnalysis, enableImageCapture
        )
    }

    companion object
}
