/*
 * Receives progress callbacks for the webp upload and only logs each value with the activity's tag
 * and local path. It changes no state.
 */
package com.maverick.profile.activity

import com.maverick.base.upload.UploadCallback
import com.maverick.base.util.LogUtil

class UploadWebpProgressListener(private val activity: AvatarPictureActivity, private val webpPath: String?) :
    UploadCallback {
    override fun progress(key: String, progress: Double) {
        LogUtil.info(
            activity.tag,
            "setMovingHead()---   ${webpPath}  Webp 上传中……$progress"
        )
    }
}
