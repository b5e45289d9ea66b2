/*
 * Copies each observed DownloadFileCache into SnapDownloadManager.urlToCache, keyed by urlOnline.
 */
package com.maverick.snap_ui.util

import androidx.lifecycle.Observer
import com.maverick.base.database.entity.DownloadFileCache
import com.maverick.base.util.login.LoginUtil

object DownloadFileCacheObserver : Observer<List<DownloadFileCache>> {

    override fun onChanged(downloadFileCaches: List<DownloadFileCache>) {
        // Without an API token the map is left untouched.
        if (!LoginUtil.hasApiToken()) return

        downloadFileCaches.forEach { downloadFileCache ->
            SnapDownloadManager.urlToCache[downloadFileCache.urlOnline] = downloadFileCache
        }
    }


}
