package com.maverick.base.upload

/**
 * Progress of one upload: [progress] runs from 0.0 to 1.0 for the file stored under [key].
 */
interface UploadCallback {
    fun progress(key: String, progress: Double)
}
