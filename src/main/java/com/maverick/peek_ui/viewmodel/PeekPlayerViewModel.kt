/*
 * Holds the preview items and the shown index, and downloads the first item's videos for saving.
 * Single-video cases fetch one file into the video cache path. Otherwise it fetches the rear video
 * first, then the front video into a temporary path, and reports both paths together.
 */
package com.maverick.peek_ui.viewmodel

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.maverick.base.cache.FileCacheManager
import com.maverick.base.component.BaseViewModel
import com.maverick.base.download.FileDownloadManager
import com.maverick.base.entity.peek.PeekPreviewBean
import com.maverick.base.modules.peek_ui.FromSourceEnum
import com.maverick.base.player.CachedVideoHelper
import com.maverick.base.util.AppContext
import com.maverick.base.util.FileToolUtils
import com.maverick.base.util.LogUtil

import java.io.File

/**
 * @ClassName PeekPlayerViewModel
 */
class PeekPlayerViewModel(application: Application) : BaseViewModel(application) {

    val indexLiveData = MutableLiveData<Int>()
    val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * Index 0 drives isSingleVideo and both URL getters, which throw if this list is empty.
     */
    var previewBeans: MutableList<PeekPreviewBean> = arrayListOf()
    var currentIndex: Int = 0
    var isPaused = false
    var isLoading = false

    val currentPreview: PeekPreviewBean
        get() {
            // Example: with 3 items, an index of 3 or -1 fails the 0..2 check and yields a default
            // item with empty strings.
            if (currentIndex in 0..previewBeans.lastIndex) {
                return previewBeans[currentIndex]
            }
            return PeekPreviewBean(FromSourceEnum.FROM_SOURCE_DEFAULT, "", "", "", "")
        }

    val currentFrontVideoUrl: String?
        get() = currentPreview.frontVideoUrl

    fun downloadVideoFile(
        downloadSuccess: (rearVideoPath: String, frontVideoPathTmp: String) -> Unit,
        downloadErrors: () -> Unit
    ) {
        launchIO({
            if (isSingleVideo) {//只下一个视频
                downloadOneVideoFile(
                    if (isSingleVideo) {//只保存一个视频
                        // If both URLs are set or both are empty, the URL passed is the empty
                        // string.
                        if (!TextUtils.isEmpty(rearVideoUrl2) && TextUtils.isEmpty(frontVideoUrl2)) {//后置摄像头有视频播放后置
                            rearVideoUrl2
                        } else if (TextUtils.isEmpty(rearVideoUrl2) && !TextUtils.isEmpty(frontVideoUrl2)) {//前置摄像头有视频播放前置
                            frontVideoUrl2
                        } else {
                            ""
                        }
                    } else {
                        ""
                    },
                    FileToolUtils.getVideoCachePath(),
                    downloadSuccess,
                    downloadErrors
                )
            } else {//下载两个视频，优先下载后置

                //缓存后置
                downloadOneVideoFile(
                    rearVideoUrl2,
                    FileToolUtils.getVideoCachePath(),
                    { rearVideoPath, _ ->
                        val contrast = frontVideoUrl2
                        // The front download starts only inside the rear download's success
                        // callback, so the two run one after the other and never overlap.
                        val path = FileToolUtils.generateTempRollCallShareFrontFilePath()

                        downloadOneVideoFile(
                            contrast,
                            path,
                            { frontVideoPathTmp, _ ->
                                downloadSuccess(rearVideoPath, frontVideoPathTmp)
                            },
                            downloadErrors
                        )
                    },
                    downloadErrors
                )
            }
        }, null)
    }


    /**
     * Counts a cache hit only if CachedVideoHelper reports success and the file exists with more
     * than 1000 bytes. Otherwise it downloads from url, and the callback receives the download
     * manager's path. The second callback argument is always empty.
     */
    fun downloadOneVideoFile(
        url: String,
        filePath: String,
        downloadSuccess: (videoPath: String, frontVideoPathTmp: String) -> Unit,
        downloadErrors: () -> Unit
    ) {
        //先看本地有没有缓存，没有才下载
        val localVideoFileFromCache = CachedVideoHelper().cacheVideo(AppContext.getContext(), url, File(filePath))
        FileCacheManager.updateFileCache(filePath, System.currentTimeMillis())
        val videoFile = File(filePath)
        // Example: a 500-byte file is a miss even when the cache call returned true.
        if (localVideoFileFromCache && videoFile.exists() && videoFile.length() > 1000) {
            downloadSuccess(filePath, "")
            LogUtil.info(TAG, "downloadOneVideoFile()---   getCachedVideo success $filePath")
        } else {
            FileDownloadManager.downloadNormalFile(url, { _, path ->
                downloadSuccess(path, "")
                LogUtil.info(TAG, "downloadOneVideoFile()---   download Video success $path")
            }, downloadErrors)
        }
    }

    /**
     * 是否只需要保存一个视频
     */
    val isSingleVideo: Boolean
        get() {
            // && binds tighter than ||. So this is true for roll-call type 1, or when exactly one
            // URL is non-empty. Example: rear set and front empty gives true.
            return previewBeans[0].rollCallType == 1 ||
                    !TextUtils.isEmpty(rearVideoUrl2) && TextUtils.isEmpty(frontVideoUrl2) || //后置摄像头有视频
                    TextUtils.isEmpty(rearVideoUrl2) && !TextUtils.isEmpty(frontVideoUrl2) //前置摄像头有视频
        }


    val frontVideoUrl2: String
        get() = previewBeans[0].frontVideoUrl

    val rearVideoUrl2: String
        get() = previewBeans[0].rearVideoUrl

    /**
     * Yields FROM_SOURCE_DEFAULT when currentIndex is out of range.
     */
    val currentFromSource: FromSourceEnum
        get() = currentPreview.fromSource
}
