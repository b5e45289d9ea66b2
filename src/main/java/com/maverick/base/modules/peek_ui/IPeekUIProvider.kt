/*
 * Declares the provider contract for the peek camera and preview screens, with route paths, intent
 * argument keys and fixed capture sizes as constants. The launch methods take a FromSourceEnum so
 * each screen knows its origin. Preview lists come with a start index that defaults to 0, the
 * first item. isCameraPagePresent reports whether the camera page is already open.
 */
package com.maverick.base.modules.peek_ui

import android.app.Activity
import android.util.Size
import com.alibaba.android.arouter.facade.template.IProvider
import com.maverick.base.entity.peek.PeekPreviewBean
import com.maverick.base.entity.snapshot.SendToDataEntity

interface IPeekUIProvider : IProvider {
    companion object {
        /**
         * Argument keys for the data passed to the camera and preview pages.
         */
        const val ARG_CAMERA_DATA_KEY = "arg_camera_data_key"
        const val ARG_PREVIEW_FROM_SOURCE = "arg_preview_from_source"
        const val ARG_PREVIEW_DATA_KEY = "arg_preview_data_key"
        const val ARG_PREVIEW_LIST = "arg_preview_list"
        const val ARG_PREVIEW_CLICK_INDEX = "arg_preview_click_index"
        /**
         * Route paths for the service and for each peek page.
         */
        const val PEEK_UI_SERVICE = "/peek_ui/service"
        const val PEEK_UI_CAMERA_PAGE = "/peek_ui/camera"
        const val PEEK_UI_PREVIEW_PAGE = "/peek_ui/preview"
        const val PEEK_UI_SEND_TO_PREVIEW_PAGE = "/peek_ui/send_to/preview"
        const val PEEK_UI_PREVIEW_CAPTION = "/peek_ui/preview/caption"
        const val PEEK_UI_REPLY_PAGE = "/peek_ui/reply"
        /**
         * Width 1080 by height 1920, a 9:16 portrait frame.
         */
        val cameraPreviewSize = Size(1080, 1920)
        /**
         * Also 9:16 but smaller, 720 by 1280.
         */
        val imageAnalysisSize = Size(720, 1280)
        val useCustomEGL = true
    }

    fun launchPeekCameraPage(sendToData: SendToDataEntity)
    fun launchPeekSendToPreview(
        fromSource: FromSourceEnum,
        sendToData: SendToDataEntity?,
        previewList: List<PeekPreviewBean>?,
        previewClickIndex: Int = 0
    )

    fun launchPeekPreviewForNavigation(
        fromSource: FromSourceEnum,
        previewList: List<PeekPreviewBean>?,
        previewClickIndex: Int = 0
    )

    fun launchPeekPreview(
        fromSource: FromSourceEnum,
        previewList: List<PeekPreviewBean>?,
        previewClickIndex: Int = 0
    )

    /**
     * Unlike the preview launchers, the start index here has no default.
     */
    fun launchPeekReply(
        fromSource: FromSourceEnum, previewList: List<PeekPreviewBean>?, clickIndex: Int
    )

    /**
     * Takes the calling Activity directly, unlike the other launchers.
     */
    fun launchPeekCaption(activity: Activity, sendToData: SendToDataEntity?)

    fun isCameraPagePresent(): Boolean
}
