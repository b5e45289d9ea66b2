/*
 * Fetches remote files into temporary storage and copies a local video described by a
 * RoomPhotoShareInfo into the gallery or app storage, reporting through success and failure
 * callbacks. downloadTempFile runs FileDownloadManager inside a coroutine and maps its result onto
 * onSuccess or onFailed. saveFileToAlbum2 first rejects missing or tiny sources. Depending on SDK
 * level, it then either copies to a temp file for AppFileStorage.saveVideoToGallery, or copies to
 * an app file path and asks the media scanner to index it. Storage permission requests pass
 * straight through to the RequestPermissionDelegate the class holds.
 */
package com.maverick.common.download.delegate

import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.FileUtils
import com.maverick.base.AppConfig
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.component.BaseActivity
import com.maverick.base.download.FileDownloadManager
import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.base.kotlin_ext.ioScope
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppFileStorage
import com.maverick.base.util.LogUtil
import com.maverick.base.util.permission.RequestPermissionAction
import com.maverick.base.util.permission.RequestPermissionDelegate
import com.maverick.chat.controller.StringToastHelper
import com.maverick.common.chat.delegate.CopyListeners
import com.maverick.lobby.R
import toast.ToastUtils
import java.io.File
import kotlinx.coroutines.launch

/**
 * Serves as both DownloadAction and RequestPermissionAction; its only fields are the log tag and
 * the permission delegate.
 */
class DownloadDelegate(): DownloadAction, RequestPermissionAction {

    private val TAG: String = "DownloadDelegate"

    // 存储权限的委托类
    private val permissionAction = RequestPermissionDelegate()


    // 将在线url下载到临时文件
    fun downloadTempFile(onlineUrl:String, onSuccess: (filePath: String) -> Unit, onFailed: () -> Unit) {

        // The download starts inside the coroutine launched on ioScope(), so this method returns
        // before the file is fetched, and both callbacks fire later from wherever
        // FileDownloadManager invokes them.
        ioScope().launch {

            LogUtil.info(TAG, "downloadTempFile()---  onlineUrl = $onlineUrl")

            FileDownloadManager.downloadNormalFile(onlineUrl, { fileDownloadPath, filePah ->

                LogUtil.info(TAG, "downloadTempFile()---  filePah = $filePah")

                // A success callback with a null fileDownloadPath still counts as failure; only a
                // non-null value lets filePah reach onSuccess.
                if (fileDownloadPath != null) onSuccess(filePah) else onFailed()

            }, {

                LogUtil.info(TAG, "downloadTempFile()---  onFailure")
                onFailed()
            })

        }


    }



    // 检查文件权限
    override fun checkStoragePermission(
        activity: BaseActivity,
        onSuccess: () -> Unit,
        toSystemSetting: () -> Unit,
        cancelToSystemSetting: () -> Unit
    ) {

        // onSuccess, toSystemSetting and cancelToSystemSetting are forwarded; onCancel keeps the
        // permission request's own default.
        requestWriteStoragePermission(activity, onSuccess, toSystemSetting = toSystemSetting, cancelToSystemSetting = cancelToSystemSetting)

    }


    // 保存文件到相册 2
     fun saveFileToAlbum2(activity: BaseActivity, shareInfo: RoomPhotoShareInfo, success: (filePath:String) -> Unit, onFailed: () -> Unit) {

        val originMediaUrl = shareInfo.mediaUrl

        LogUtil.info(TAG, "saveFileToAlbum()---  come in originVideoPath = $originMediaUrl")

        // The source must already exist locally and be larger than 1000 bytes; an absent or
        // exactly 1000-byte file goes straight to the final onFailed, without the failure toast
        // the inner branches show.
        val localFile = File(originMediaUrl)

        //检查文件的本地路径是否存在
         if(localFile.exists() && localFile.length() > 1000){

            // 如果大于30
            if(Build.VERSION.SDK_INT >= AppConfig.sdk30){

                var originFileUrl :String = shareInfo.mediaUrl

                // 拷贝源文件到沙盒的临时文件
                val originFile = File(originFileUrl)

                // The destination is a temp path ending in .mp4 whatever the source type, matching
                // the video/mp4 type passed to saveVideoToGallery below.
                val fileUrl = AppFileStorage.getTempFilePath(".mp4")

                val destinFile: File = File(fileUrl)

                // The copy's return value is ignored; the existence check below alone decides
                // success or failure.
                FileUtils.copy(originFile, destinFile, CopyListeners.instance)

                val downTempShareInfo = RoomPhotoShareInfo()

                downTempShareInfo.mediaUrl = fileUrl

                LogUtil.info(TAG, "downloadAboveSDK30()---  copy finish  fileUrl = $fileUrl")
                // 如果存在路径文件
                if(File(fileUrl).exists()){

                    LogUtil.info(TAG, "downloadAboveSDK30()---  saveVideoToGallery")

                    AppFileStorage.saveVideoToGallery(fileUrl, "video/mp4", { _: String ->
                        StringToastHelper.showStringToast(R.string.download_group_photo_success_toast, AppContext.context)
                    })

                    // success is called right after saveVideoToGallery is invoked, not from its
                    // callback; only the success toast is shown from that callback.
                    success(fileUrl)

                }else{
                    LogUtil.info(TAG, "downloadAboveSDK30()---  onFailed")
                    onFailed()
                    StringToastHelper.showStringToast(R.string.download_group_photo_failed_toast, AppContext.context)

                }


            }else{


                var originFileUrl :String = shareInfo.mediaUrl

                LogUtil.info(TAG, "downloadBelowSDK30()---  come in  originFileUrl = $originFileUrl")

                // 拷贝源文件到沙盒
                val originFile = File(originFileUrl)

                // In this branch the copy goes to an app file path instead of a temp path, and
                // that path, not the source, is what success receives.
                val saveRoomPhotoFilePath = AppFileStorage.getFilePath(".mp4")

                val destinFile = File(saveRoomPhotoFilePath)

                FileUtils.copy(originFile, destinFile, CopyListeners.instance)

                // 这次判断沙盒文件是否存在
                if(File(saveRoomPhotoFilePath).exists()){

                    LogUtil.info(TAG, "downloadBelowSDK30()---  success  saveRoomPhotoFilePath = $saveRoomPhotoFilePath")

                    ToastUtils.showShort(AppContext.context, AppContext.context.getString(R.string.download_group_photo_success_toast))

                    val saveFile = File(saveRoomPhotoFilePath)

                    // 通知媒体库扫描新文件
                    try {
                        var saveUri: Uri

                        // Both branches broadcast the scan intent and call
                        // MediaScannerConnection.scanFile with the plain path. They differ only in
                        // the URI: a FileProvider content URI with authority package name plus
                        // .fileprovider at SDK 30 and above, and a file URI below.
                        if (Build.VERSION.SDK_INT >= 30) {
                            saveUri = FileProvider.getUriForFile(
                                AppContext.context, AppContext.context.getPackageName() + ".fileprovider", saveFile
                            )
                            AppContext.context.sendBroadcast(
                                Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", saveUri)
                            )
                            MediaScannerConnection.scanFile(AppContext.context, arrayOf<String>(saveFile.toString()), null, null)
                            LogUtil.info(TAG, "notifyScanFile()---  1111")
                        } else {
                            saveUri = Uri.fromFile(saveFile)
                            AppContext.context.sendBroadcast(
                                Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", saveUri)
                            )
                            MediaScannerConnection.scanFile(AppContext.context, arrayOf<String>(saveFile.toString()), null, null)
                            LogUtil.info(TAG, "notifyScanFile()---  2222")
                        }

                    } catch (e: kotlin.Throwable) {
                        // Any Throwable from building the URI or scanning is logged and swallowed,
                        // so the copied file is still reported through success below.
                        CacheErrorLogger.logError(e,  "notifyScanFile()---  exception = ", TAG)
                    }


                    success(saveRoomPhotoFilePath)

                }else{

                    LogUtil.info(TAG, "downloadBelowSDK30()---  onFailed")
                    onFailed()
                    StringToastHelper.showStringToast(R.string.download_group_photo_failed_toast, AppContext.context)
                }

            }

        }else{

            LogUtil.info(TAG, "saveFileToAlbum()---  onFailed")
            onFailed()
        }


    }


    override fun requestWriteStoragePermission(
        activity: BaseActivity,
        onSuccess: () -> Unit,
        onCancel: () -> Unit,
        toSystemSetting:() -> Unit,
        cancelToSystemSetting: () -> Unit
    ) {
        // All five callbacks are forwarded unchanged and in order to the held delegate;
        // checkStoragePermission reaches the delegate through this method.
        permissionAction.requestWriteStoragePermission(activity, onSuccess, onCancel, toSystemSetting, cancelToSystemSetting)
    }

}
