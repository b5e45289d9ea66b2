/*
 * Callback reporting whether a download succeeded, with its bean and path.
 */
package com.maverick.base.download

interface DownloadListener {
    fun onDownloadStatus(data: FileDownloadBean, success: Boolean, path: String)
}
