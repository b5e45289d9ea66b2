/*
 * Upload callback that logs each progress rate together with the file's tag.
 */
package com.maverick.common.rollcall

import com.maverick.base.upload.UploadCallback
import com.maverick.base.util.LogUtil
import com.maverick.common.rollcall.RollCallSendManager.TAG

class UploadProgressListener(val tag: String) : UploadCallback {
    override fun progress(key: String, rate: Double) {
        LogUtil.info(TAG, "upload()---   $tag 上传中……$rate")
    }
}
