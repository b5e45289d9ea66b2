/*
 * Wraps a FileDownloadBean so it can be attached as a tag.
 */
package com.maverick.base.download

data class FileDownloadTag(val downloadBean: FileDownloadBean) {
    override fun toString(): String = "DownloadTag2(downloadBean=$downloadBean)"
}
