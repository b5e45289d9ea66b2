/*
 * Uploads the webp file of a moving avatar through FileUploadModule's service, using the default
 * upload type and an empty final argument. An UploadWebpProgressListener logs progress, and the
 * UploadResult is returned to the suspending caller.
 */
package com.maverick.profile.activity

import com.maverick.base.upload.UploadResult
import com.maverick.base.modules.FileUploadModule
import com.maverick.base.upload.DEFAULT_UPLOAD_TYPE
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope

internal class AvatarPictureActivitySetMovingHeadUploadWebpJobClosure1x1(
    private val activity: AvatarPictureActivity,
    private val webpPath: String?
) : suspend (CoroutineScope) -> UploadResult {
    override suspend fun invoke(scope: CoroutineScope): UploadResult {
        LogUtil.info(activity.tag, "setMovingHead()---  1111")
        // A null webpPath is not checked here and goes straight to uploadFile.
        return FileUploadModule.getService().uploadFile(
            webpPath,
            UploadWebpProgressListener(activity, webpPath),
            DEFAULT_UPLOAD_TYPE,
            ""
        )
    }
}
