/*
 * Opens the peek screens for other modules. Each launch method packs its arguments into a bundle
 * and nests it under a single extra key in an ARouter request to a route path. The camera route
 * uses its own outer key, while the caption, preview, send-to and reply routes share one, and the
 * receiving screens read the nested bundle back by these keys. The last method instead hands its
 * bundle to the home navigator's main graph action. init does nothing, and the presence check only
 * tests the camera activity's weak reference.
 */
package com.maverick.peek_ui

import android.app.Activity
import android.content.Context
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.entity.peek.PeekPreviewBean
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.modules.peek_ui.FromSourceEnum
import com.maverick.base.modules.peek_ui.IPeekUIProvider
import com.maverick.base.util.ARouterLazyInitDelegate
import com.maverick.lobby.R
import com.maverick.peek_ui.activity.PeekCameraActivity
import community.banner.HomeNavigator

@Route(path = "/peek_ui/service")
class PeekUIServiceProvider : IPeekUIProvider {

  override fun init(context: Context) {
  }

  override fun isCameraPagePresent(): Boolean {
    // True only while the camera activity has set the reference and it has not been collected or
    // cleared; the activity clears it on destroy.
    return PeekCameraActivity.instance?.get() != null
  }

  override fun launchPeekCameraPage(sendToDataEntity: SendToDataEntity) {
    // The camera activity reads this nested bundle back through getCameraData and passes it whole
    // to its fragment.
    val imageBundle =
        bundleOf("arg_send_to_data_entity" to sendToDataEntity)
    ARouterLazyInitDelegate.get()
        .build("/peek_ui/camera")
        .withBundle(
            "arg_camera_data_key", imageBundle)
        .navigation()
  }

  override fun launchPeekCaption(activity: Activity, entity: SendToDataEntity?) {
    val imageBundle =
        bundleOf("arg_send_to_data_entity" to entity)
    ARouterLazyInitDelegate.get()
        .build("/peek_ui/preview/caption")
        .withBundle(
            "arg_preview_data_key", imageBundle)
        .navigation()
  }

  override fun launchPeekPreview(
      formSource: FromSourceEnum, previewList: List<PeekPreviewBean>?,
      clickIndex: Int
  ) {
    val imageBundle =
        bundleOf("arg_preview_from_source" to formSource, "arg_preview_click_index" to clickIndex,
            "arg_preview_list" to previewList)
    ARouterLazyInitDelegate.get()
        .build("/peek_ui/preview")
        .withBundle(
            "arg_preview_data_key", imageBundle)
        .navigation()
  }

  override fun launchPeekSendToPreview(formSource: FromSourceEnum,
      entity: SendToDataEntity?, previewList: List<PeekPreviewBean>?,
      clickIndex: Int) {
    val imageBundle =
        bundleOf("arg_preview_from_source" to formSource, "arg_send_to_data_entity" to entity,
            "arg_preview_list" to previewList)
    ARouterLazyInitDelegate.get()
        .build("/peek_ui/send_to/preview")
        .withBundle(
            "arg_preview_data_key", imageBundle)
        .navigation()
  }

  override fun launchPeekReply(
      formSource: FromSourceEnum, previewList: List<PeekPreviewBean>?,
      clickIndex: Int
  ) {
    val imageBundle =
        bundleOf("arg_preview_from_source" to formSource, "arg_preview_click_index" to clickIndex,
            "arg_preview_list" to previewList)
    ARouterLazyInitDelegate.get()
        .build("/peek_ui/reply")
        .withBundle(
            "arg_preview_data_key", imageBundle)
        .navigation()
  }

  override fun launchPeekPreviewForNavigation(
    formSource: FromSourceEnum, previewList: List<PeekPreviewBean>?,
    clickIndex: Int
  ) {
    // Same keys as launchPeekPreview, but the bundle is passed directly rather than nested under
    // an outer key.
    val imageBundle =
      bundleOf("arg_preview_from_source" to formSource, "arg_preview_click_index" to clickIndex,
        "arg_preview_list" to previewList)

    HomeNavigator.navigateMain(R.id.action_global_peek_preview, imageBundle)
  }

}
