package com.maverick.base.upload

/**
 * UploadCallback for uploads whose progress nobody shows.
 */
class EmptyUploadCallback : UploadCallback {
    override fun progress(key: String, progress: Double) {
    }
}
