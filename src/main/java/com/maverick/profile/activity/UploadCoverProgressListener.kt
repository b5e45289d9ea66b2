/*
 * Receives progress callbacks for the cover-image upload and only logs each value with the
 * activity's tag and the local path. It changes no state.
 */
package com.maverick.profile.activity

import com.maverick.base.upload.UploadCallback
import com.maverick.base.util.LogUtil

class UploadCoverProgressListener(private val activity: AvatarPictureActivity, private val firstFramePath: String?) :
    UploadCallback {
    override fun progress(key: String, progress: Double) {
        LogUtil.info(
            activity.tag,
            "setMovingHead()---   ${firstFramePath}  Cover 上传中……$progress"
        )
    }
}
