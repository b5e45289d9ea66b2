/*
 * Describes one download: source URL, destination parent folder, and an arbitrary extra payload.
 */
package com.maverick.base.download

data class FileDownloadBean(val parentFilePath: String, val downloadUrl: String, val extra: Any) {
    override fun toString(): String =
        "FileDownloadBean2(parentFilePath=$parentFilePath, downloadUrl=$downloadUrl, t=$extra)"
}
