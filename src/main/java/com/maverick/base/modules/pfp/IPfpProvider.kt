/*
 * Declares the ARouter provider contract for the pfp feature. Callers set and read a capture
 * status limited to PfpCaptureStatus values, and open the camera, capture-preview and
 * album-preview pages. Route paths and bundle keys live in the companion.
 */
package com.maverick.base.modules.pfp

import android.os.Bundle
import android.util.Size

import com.alibaba.android.arouter.facade.template.IProvider

interface IPfpProvider : IProvider {

    @PfpCaptureStatus
    fun setCaptureStatus(@PfpCaptureStatus captureStatus: Int)

    @PfpCaptureStatus
    fun getCaptureStatus(): Int

    fun launchPfpCapturePreviewPage(bundle: Bundle)

    fun launchPfpCameraPage()

    fun launchPfpAlbumPreviewPage(bundle: Bundle)

    companion object {

        const val PFP_SERVICE = "/pfp/service"

        const val PFP_CAMERA_PAGE = "/pfp/camera"

        const val PFP_CAPTURE_PREVIEW_PAGE = "/pfp/capture_preview"

        const val PFP_ALBUM_PREVIEW_PAGE = "/pfp/album_preview"

        const val ARG_PFP_VIDEO_KEY = "arg_pfp_video_key"
        const val ARG_CAPTURE_PREVIEW_DATA_KEY = "arg_capture_preview_data_key"

        // The width is 1080 and the height is 1920, so the size is portrait.
        val cameraPreviewSize = Size(1080, 1920)
    }
}
