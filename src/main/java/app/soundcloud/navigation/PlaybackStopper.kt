@file:JvmName("PlaybackStopper")

package app.soundcloud.navigation

import androidx.core.os.bundleOf
import com.maverick.base.kotlin_ext.isOnMainThread
import com.maverick.soundcloud.controller.SoundCloudUiController

/**
 * Builds the navigation arguments and posts them to the media list event, picking the call
 * that suits the current thread.
 */
fun openMediaList(controller: SoundCloudUiController) {
    val data = bundleOf(
        "arg_open_media_list" to false,
        "arg_media_type" to 2
    )
    // The call is chosen by thread, so this can be called from a background thread as well as the
    // main one.
    if (isOnMainThread()) {
        controller.viewModel.bundleData.setValue(data)
    } else {
        controller.viewModel.bundleData.postValue(data)
    }
}
