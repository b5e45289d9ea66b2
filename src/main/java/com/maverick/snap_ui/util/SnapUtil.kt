/*
 * Loads an image URL or path as a bitmap through GlideUtils into a BitmapTarget, which reports the
 * result as a SnapPhotoEntity. Callers may leave out any callback, and each default does nothing.
 */
package com.maverick.snap_ui.util

import androidx.fragment.app.Fragment
import com.maverick.base.thirdparty.GlideUtils
import media.SnapPhotoEntity

object SnapUtil {

    fun downloadAboveSDK30(
        fragment: Fragment,
        urlOrPath: String,
        onSuccess: (SnapPhotoEntity) -> Unit = SnapUtilDownloadAboveSDK30Closure,
        onFailed: () -> Unit = SnapUtilDownloadAboveSDK30Closure2,
        onCompleted: () -> Unit = SnapUtilDownloadAboveSDK30Closure3
    ) {
        // The same string is both Glide's load source and the target's filePath, so the resulting
        // entity's path equals urlOrPath.
        GlideUtils.with(fragment).asBitmap()
            .load(urlOrPath)
            .into(
                BitmapTarget(
                    fragment,
                    urlOrPath,
                    onSuccess,
                    onFailed = onFailed,
                    onCompleted = onCompleted
                )
            )

    }
}
