/*
 * Uploads the first-frame cover image of a moving avatar through FileUploadModule's service, using
 * the default upload type and an empty final argument. An UploadCoverProgressListener logs
 * progress while the upload suspends, and the resulting UploadResult is returned.
 */
package com.maverick.profile.activity

import com.maverick.base.upload.UploadResult
import com.maverick.base.kotlin_ext.currentThreadInfo
import com.maverick.base.modules.FileUploadModule
import com.maverick.base.upload.DEFAULT_UPLOAD_TYPE
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope

internal class AvatarPictureActivitySetMovingHeadUploadCoverJobClosure1x1(
    private val activity: AvatarPictureActivity,
    private val firstFramePath: String?
) : suspend (CoroutineScope) -> UploadResult {
    override suspend fun invoke(scope: CoroutineScope): UploadResult {
        // Logs the current thread, which shows where the upload coroutine runs.
        LogUtil.info(activity.tag, "setMovingHead()---  000000 ${currentThreadInfo()}")
        // The nullable path is passed through unchanged, so the upload service decides what
        // happens on null.
        return FileUploadModule.getService().uploadFile(
            firstFramePath,
            UploadCoverProgressListener(activity, firstFramePath),
            DEFAULT_UPLOAD_TYPE,
            ""
        )
    }
}
