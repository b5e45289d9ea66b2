/*
 * Downloads files by URL with OkDownload and turns each task's end cause into a success or failure
 * report. Each method builds a file name from the URL's name and extension and enqueues a task
 * with an end callback. A counter captured by that callback retries the first ERROR once.
 * COMPLETED, or SAME_TASK_BUSY with a file of at least 100 bytes, counts as success. downloadFile
 * reports to the shared listeners list, and the other methods call their own lambdas;
 * downloadPeekTwoVideoFiles starts the front download only after the rear one succeeds.
 */
package com.maverick.base.download

import android.text.TextUtils
import android.webkit.MimeTypeMap
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.cache.FileCacheManager
import com.maverick.base.message.download.DownloadDirectory
import com.maverick.base.message.download.NormalDownloadBean
import com.maverick.base.util.FileNameUtil
import com.maverick.base.util.LogUtil
import java.io.File
import java.util.ArrayList

object FileDownloadManager {

    /**
     * Only downloadFile reports here; notifyListeners calls every registered entry in insertion
     * order.
     */
    val listeners = ArrayList<DownloadListener>()

    /**
     * notifyListeners is called with isSuccess false only when a download fails again after its
     * one retry.
     */
    private fun notifyListeners(
        fileDownloadBean: FileDownloadBean,
        isSuccess: Boolean,
        downloadFilePath: String
    ) {
        // Each listener gets the same bean, flag and path; the path is empty on failure.
        listeners.forEach {
            it.onDownloadStatus(
                fileDownloadBean,
                isSuccess,
                downloadFilePath
            )
        }
    }

    /**
     * Builds a task that saves into downloadFileDirectory under fileName. The task is not started
     * until it is enqueued with a callback.
     */
    fun createNormalTask(
        fileName: String,
        downLoadUrl: String,
        downloadFileDirectory: File,
        bean: NormalDownloadBean
    ): DownloadTask {

        LogUtil.info("FileDownloadManager2", "createNormalTask: filename = $fileName url = $downLoadUrl")
        // Progress callbacks come at most every 16 ms, a file already complete on disk is
        // downloaded again rather than passed, and one connection is used.
        val builder = DownloadTask.Builder(downLoadUrl, downloadFileDirectory)
            .setFilename(fileName)
            .setMinIntervalMillisCallbackProcess(16)
            .setPassIfAlreadyCompleted(false)
            .setConnectionCount(1)
        // All builder fields must be set before build() makes the task. Later changes to the
        // builder do not reach it.
        val downloadTask = builder.build()
        val normalDownloadTag = NormalDownloadTag(bean)
        // Returned unstarted; callers start it with enqueueOnTaskEnd.
        return downloadTask
    }

    fun downloadFile(fileDownloadBean: FileDownloadBean) {

        // When the URL has no extension, getFileExtensionFromUrl returns an empty string and the
        // name ends in a dot.
        val fileName = FileNameUtil.getFileNameFromUrl(fileDownloadBean.downloadUrl) + "." +
                MimeTypeMap.getFileExtensionFromUrl(fileDownloadBean.downloadUrl)
        val url = fileDownloadBean.downloadUrl
        val downloadFileDirectory = File(fileDownloadBean.parentFilePath)
        LogUtil.info(
            "FileDownloadManager2",
            "createTask: filename = $fileName url = $url"
        )
        // No connection count is set here, unlike createNormalTask, so the library's default
        // applies.
        val builder = DownloadTask.Builder(url, downloadFileDirectory)
            .setFilename(fileName)
            .setMinIntervalMillisCallbackProcess(16)
            .setPassIfAlreadyCompleted(false)
        val downloadTask = builder.build()
        val normalDownloadTag = FileDownloadTag(fileDownloadBean)
        // Captured by the end callback. The retry reuses the same listener, so this counter
        // carries over to the retried run.
        var errorNum = 0

        downloadTask.enqueueOnTaskEnd { task, cause, realCause, taskSpeed ->

            LogUtil.info(
                "FileDownloadManager2",
                "downloadFile:  cause = $cause  downloadFilePath = ${task.file}"
            )
            if (cause == EndCause.ERROR) {
                // The first ERROR runs this task again, and a second one tells listeners of the
                // failure.
                if (errorNum == 0) {
                    // Reruns this same task with the listener it already has, so its end again
                    // reaches this callback.
                    task.enqueue(task.listener)
                } else {
                    notifyListeners(fileDownloadBean, false, "")
                }
                // Set after either branch, so every ERROR after the first one reports failure.
                errorNum = 1
            }
            // A busy task whose file already holds data counts as downloaded
            if (cause == EndCause.SAME_TASK_BUSY && task.file != null
                && (task.file!!.length()) >= 100
            ) {
                // The size check above ensures task.file is non-null, so this path is filled.
                var downloadFilePath = ""
                task.file?.let {
                    downloadFilePath = it.absolutePath
                }
                notifyListeners(fileDownloadBean, true, downloadFilePath)
            }
            // The path stays empty only if the task has no file.
            if (cause == EndCause.COMPLETED) {
                var downloadFilePath = ""
                task.file?.let {
                    downloadFilePath = it.absolutePath
                }
                notifyListeners(fileDownloadBean, true, downloadFilePath)
            }
        }
    }

    /**
     * Saves into the hidden download directory and reports through onSuccess with the file and its
     * absolute path, or through onFailure.
     */
    fun downloadNormalFile(
        downLoadUrl: String,
        onSuccess: (File?, String) -> Unit,
        onFailure: () -> Unit
    ) {
        // The catch covers only building and enqueuing; a throw inside the end callback, which
        // runs later, does not reach it.
        try {
            val fileName = FileNameUtil.getFileNameFromUrl(downLoadUrl) + "." +
                    MimeTypeMap.getFileExtensionFromUrl(downLoadUrl)
            val dir = DownloadDirectory.getHiddenDownloadDir()
            // Used only for the bean; the path reported on success comes from task.file.
            val filePath = "$dir/$fileName"
            val normalDownloadBean = NormalDownloadBean(filePath, downLoadUrl)
            // Shared by the first run and the retry through the captured callback.
            var errorNum = 0
            createNormalTask(fileName, downLoadUrl, File(dir), normalDownloadBean).enqueueOnTaskEnd { task, cause, realCause, taskSpeed ->
                LogUtil.info(
                    "FileDownloadManager2",
                    "downloadNormalFile:  cause = $cause  downloadFilePath = ${task.file}"
                )
                // The first error retries the download, a later one reports failure
                if (cause == EndCause.ERROR) {
                    // The retry runs this same task again with this listener, so its second
                    // ERROR reaches the else branch.
                    if (errorNum == 0) {
                        task.enqueue(task.listener)
                    } else {
                        onFailure.invoke()
                    }
                    errorNum = 1
                }
                if (cause == EndCause.SAME_TASK_BUSY && task.file != null
                    && (task.file!!.length()) >= 100
                ) {
                    var downloadFilePath = ""
                    task.file?.let {
                        downloadFilePath = it.absolutePath
                    }
                    // The cache time is recorded only for a non-empty path, after onSuccess has
                    // run.
                    onSuccess.invoke(task.file, downloadFilePath)
                    if (!TextUtils.isEmpty(downloadFilePath))
                        FileCacheManager.updateFileCache(downloadFilePath, System.currentTimeMillis())
                }
                if (cause == EndCause.COMPLETED) {
                    var downloadFilePath = ""
                    task.file?.let {
                        downloadFilePath = it.absolutePath
                    }
                    // Like the busy case above, this records the file in FileCacheManager with the
                    // current time once the callback returns.
                    onSuccess.invoke(task.file, downloadFilePath)
                    if (!TextUtils.isEmpty(downloadFilePath))
                        FileCacheManager.updateFileCache(downloadFilePath, System.currentTimeMillis())
                }
            }
        } catch (e: Throwable) {
            CacheErrorLogger.logError(e, "downloadNormalFile:  Exception ", "FileDownloadManager2")
        }
    }

    /**
     * Downloads a single video and reports its path to onSuccess, or calls onFailure after a
     * failed retry.
     */
    fun downloadPeekOneVideoFile(
        rearVideoUrl: String,
        frontVideoUrl: String,
        onSuccess: (String) -> Unit,
        onFailure: () -> Unit
    ) {
        // The rear URL wins unless it is empty: rear "" and front "f" download "f".
        val downLoadVideoUrl = if (TextUtils.isEmpty(rearVideoUrl)) {
            frontVideoUrl
        } else {
            rearVideoUrl
        }
        val fileName = FileNameUtil.getFileNameFromUrl(downLoadVideoUrl) + "." +
                MimeTypeMap.getFileExtensionFromUrl(downLoadVideoUrl)
        val dir = DownloadDirectory.getHiddenDownloadDir()
        val filePath = "${dir}/$fileName"
        val normalDownloadBean = NormalDownloadBean(filePath, downLoadVideoUrl)
        var errorNum = 0
        // Declared outside the callback, so a path set in one callback run is still there in the
        // next.
        var downloadFileVideoPath = ""
        LogUtil.info(
            "FileDownloadManager2",
            "downloadPeekOneVideoFile()---   downLoadVideoUrl = $downLoadVideoUrl"
        )

        createNormalTask(fileName, downLoadVideoUrl, File(dir), normalDownloadBean).enqueueOnTaskEnd { task, cause, realCause, taskSpeed ->

            LogUtil.info(
                "FileDownloadManager2",
                "downloadPeekOneVideoFile()--- cause = $cause  downloadFilePath = ${task.file}"
            )
            // This method has no try block, so a throw while building the task reaches the caller.
            if (cause == EndCause.ERROR) {
                if (errorNum == 0) {
                    LogUtil.info(
                        "FileDownloadManager2",
                        "downloadPeekOneVideoFile()---   EndCause.ERROR"
                    )
                    task.enqueue(task.listener)
                } else {
                    onFailure.invoke()
                }
                errorNum = 1
            }

            if (cause == EndCause.SAME_TASK_BUSY && task.file != null
                && (task.file!!.length()) >= 100
            ) {
                task.file?.let {
                    downloadFileVideoPath = it.absolutePath
                }
                // onSuccess can receive an empty string when task.file is null. Callers must check
                // the path before opening it.
                onSuccess.invoke(downloadFileVideoPath)
                LogUtil.info(
                    "FileDownloadManager2",
                    "downloadPeekOneVideoFile()---  downloadFileVideoPath = $downloadFileVideoPath"
                )
            }


            if (cause == EndCause.COMPLETED) {
                task.file?.let {
                    downloadFileVideoPath = it.absolutePath
                }

                onSuccess.invoke(downloadFileVideoPath)
                LogUtil.info(
                    "FileDownloadManager2",
                    "downloadPeekOneVideoFile()---  downloadFileVideoPath = $downloadFileVideoPath"
                )
            }

        }
    }

    /**
     * Downloads the rear video, then the front one, and calls onSuccess once with both paths.
     */
    fun downloadPeekTwoVideoFiles(
        rearVideoUrl: String,
        frontVideoUrl: String,
        onSuccess: (String, String) -> Unit,
        onFailure: () -> Unit
    ) {
        val rearFileName = FileNameUtil.getFileNameFromUrl(rearVideoUrl) + "." +
                MimeTypeMap.getFileExtensionFromUrl(rearVideoUrl)
        val frontFileName = FileNameUtil.getFileNameFromUrl(frontVideoUrl) + "." +
                MimeTypeMap.getFileExtensionFromUrl(frontVideoUrl)
        val dir = DownloadDirectory.getHiddenDownloadDir()
        val rearFilePath = "${dir}/$rearFileName"
        val frontFilePath = "${dir}/$frontFileName"
        val rearNormalDownloadBean = NormalDownloadBean(rearFilePath, rearVideoUrl)
        val frontNormalDownloadBean = NormalDownloadBean(frontFilePath, frontVideoUrl)
        // Counts only rear-task errors.
        var errorNum = 0
        LogUtil.info(
            "FileDownloadManager2",
            "downloadPeekTwoVideoFiles()---  RearVideo  rearVideoUrl = $rearVideoUrl"
        )
        // The rear video is downloaded first, the front video only after it succeeded
        createNormalTask(
            rearFileName,
            rearVideoUrl,
            File(dir),
            rearNormalDownloadBean
        ).enqueueOnTaskEnd { task, cause, realCause, taskSpeed ->
            var isOnSuccess = false
            // Reset on each callback run, so only this run's cause decides whether the front
            // download starts.
            var downloadRearVideoPath = ""
            LogUtil.info(
                "FileDownloadManager2",
                "downloadPeekTwoVideoFiles()---  RearVideo cause = $cause  downloadFilePath = ${task.file}"
            )

            if (cause == EndCause.ERROR) {
                if (errorNum == 0) {
                    LogUtil.info(
                        "FileDownloadManager2",
                        "downloadPeekTwoVideoFiles()---  RearVideo  EndCause.ERROR"
                    )
                    task.enqueue(task.listener)
                } else {
                    // The front download is never started when the rear one fails twice.
                    onFailure.invoke()
                }
                errorNum = 1
            }
            if (cause == EndCause.SAME_TASK_BUSY && task.file != null
                && (task.file!!.length()) >= 100
            ) {
                task.file?.let {
                    downloadRearVideoPath = it.absolutePath
                }
                isOnSuccess = true
            }
            if (cause == EndCause.COMPLETED) {
                task.file?.let {
                    downloadRearVideoPath = it.absolutePath
                }
                isOnSuccess = true
            }

            // Success here is either COMPLETED or a busy task with at least 100 bytes on disk.
            if (isOnSuccess) {
                LogUtil.info(
                    "FileDownloadManager2",
                    "downloadPeekTwoVideoFiles()---  RearVideo  " +
                            "onSuccess downloadRearVideoPath = $downloadRearVideoPath"
                )
                LogUtil.info(
                    "FileDownloadManager2",
                    "downloadPeekTwoVideoFiles()---  FrontVideo  frontVideoUrl = $frontVideoUrl"
                )

                // The front download keeps its own error counter. Its retry runs the front task
                // again.
                var errorNum1 = 0
                // The front callback captures downloadRearVideoPath from this rear run, which lets
                // onSuccess report both paths.
                createNormalTask(
                    frontFileName,
                    frontVideoUrl,
                    File(dir),
                    frontNormalDownloadBean
                ).enqueueOnTaskEnd { task, cause, realCause, taskSpeed ->
                    var isOnSuccess1 = false
                    var downloadFrontVideoPath = ""
                    LogUtil.info(
                        "FileDownloadManager2",
                        "downloadPeekTwoVideoFiles()---  FrontVideo  cause = $cause  downloadFilePath = ${task.file}"
                    )
                    if (cause == EndCause.ERROR) {
                        if (errorNum1 == 0) {
                            LogUtil.info(
                                "FileDownloadManager2",
                                "downloadPeekTwoVideoFiles()---  FrontVideo  EndCause.ERROR"
                            )
                            task.enqueue(task.listener)
                        } else {
                            onFailure.invoke()
                        }
                        errorNum1 = 1
                    }

                    if (cause == EndCause.SAME_TASK_BUSY && task.file != null
                        && (task.file!!.length()) >= 100
                    ) {
                        task.file?.let {
                            downloadFrontVideoPath = it.absolutePath
                        }
                        // Both paths go to one onSuccess call, rear first.
                        onSuccess.invoke(downloadRearVideoPath, downloadFrontVideoPath)
                        isOnSuccess1 = true
                        LogUtil.info(
                            "FileDownloadManager2",
                            "downloadPeekTwoVideoFiles()---  11 FrontVideo  onSuccess downloadFrontVideoPath =$downloadFrontVideoPath"
                        )
                    }


                    if (cause == EndCause.COMPLETED) {
                        task.file?.let {
                            downloadFrontVideoPath = it.absolutePath
                        }
                        // onSuccess receives the rear path and then the front path.
                        onSuccess.invoke(downloadRearVideoPath, downloadFrontVideoPath)
                        isOnSuccess1 = true
                        LogUtil.info(
                            "FileDownloadManager2",
                            "downloadPeekTwoVideoFiles()---  22 FrontVideo  onSuccess downloadFrontVideoPath =$downloadFrontVideoPath"
                        )
                    }
                    // Any front end cause other than COMPLETED, SAME_TASK_BUSY with at least
                    // 100 bytes, or ERROR reaches onFailure here. ERROR reports failure above
                    // only after its retry.
                    if (!isOnSuccess1 && cause != EndCause.ERROR)
                        onFailure.invoke()
                }
            } else if (cause != EndCause.ERROR) {
                // The rear task ended without success, for example on cancel or a busy task with
                // under 100 bytes; ERROR reports failure above only after its retry. In that case
                // the front download is never started.
                onFailure.invoke()
            }
        }
    }
}
