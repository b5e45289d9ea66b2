/*
 * Saves a roll call's four media files (rear and front cover and video), caption and type in
 * per-user preferences, then sends them. sendRollCall checks that the saved files exist, posts bus
 * events for the UI, and starts a background block that receives this send's sequence number and
 * the saved values. upload2 and addRollCall are the send steps. Each step first asks canSend2 and
 * reads the cancel flag, so work from an older send, or work running after clearCache, returns
 * quietly. Finished uploads are remembered in memory and in a Room table keyed by the path's hash,
 * so a retry can reuse an earlier upload instead of sending the file again.
 */
package com.maverick.common.rollcall

import android.text.TextUtils
import com.maverick.base.AppEnvConfig
import com.maverick.base.component.ApiResult
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.event.FailureRollCallNotExistEvent
import com.maverick.base.event.RollCallSendFailureEvent
import com.maverick.base.event.RollCallSendingEvent
import com.maverick.base.event.UpdateRollCallOnlineEvent
import com.maverick.base.http.ApiServices
import com.maverick.base.http.Errors
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.kotlin_ext.rxJavaScope
import com.maverick.base.modules.FileUploadModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.MediaType
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.upload.RealUploadResult
import com.maverick.base.upload.defaultUploadOption
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.FileUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil
import toast.ToastUtils
import app.chat.FileUpload
import app.chat.RollCallItem
import app.mapper.ProtoMapper
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RollCallSendManager {

    internal const val TAG = "RollCallSendManager"

    /**
     * Preference key prefixes. Each is joined with the current user's uid, so every user has a
     * separate saved roll call.
     */
    private const val REAR_COVER_PATH_FAIL = "REAR_COVER_PATH_FAIL"
    private const val REAR_VIDEO_PATH_FAIL = "REAR_VIDEO_PATH_FAIL"
    private const val FRONT_COVER_PATH_FAIL = "FRONT_COVER_PATH_FAIL"
    private const val FRONT_VIDEO_PATH_FAIL = "FRONT_VIDEO_PATH_FAIL"
    private const val ROLL_CALL_CAPTION = "ROLL_CALL_CAPTION"
    private const val ROLL_CALL_TYPE = "ROLL_CALL_TYPE"
    private const val ROLL_CALL_SENDING_TIME = "ROLL_CALL_SENDING_TIME"

    /**
     * Incremented by each sendRollCall. canSend2 refuses work that holds a smaller value because
     * it is outdated.
     */
    @Volatile
    private var sendSeq = 0
    /**
     * Set by clearCache and reset to false only at the start of sendRollCall, so no upload or
     * submit proceeds between those two calls.
     */
    @Volatile
    private var cancelAllJobs = false

    // 本地文件路径 -> 已上传的线上地址
    private var uploadedUrls = ConcurrentHashMap<String, String>()

    /**
     * Returns false only when nowSendSeq is below the current sendSeq, and -9999 skips the check
     * entirely. Example: after two sendRollCall calls sendSeq is 2, so work carrying 1 is refused
     * while work carrying 2 passes.
     */
    fun canSend2(nowSendSeq: Int): Boolean {
        LogUtil.info(TAG, "canSend()---   nowSendSeq = $nowSendSeq  && sendSeq = $sendSeq")
        if (nowSendSeq == -9999) {
            LogUtil.info(TAG, "canSend()---   no check return true")
            return true
        }

        return if (nowSendSeq < sendSeq) {
            LogUtil.info(TAG, "canSend()---   return false")
            false
        } else {
            LogUtil.info(TAG, "canSend()---   return true")
            true
        }
    }

    /**
     * 上传一个文件，进度/结果通过回调告知调用方。
     */
    fun upload2(
        nowSendSeq: Int,
        tag: String,
        path: String,
        onSuccess: (uploadFileUrl: String) -> Unit,
        onFail: () -> Unit
    ) {
        // A refused or cancelled call runs neither onSuccess nor onFail, so the caller gets no
        // callback in these cases.
        if (!canSend2(nowSendSeq)) {
            LogUtil.info(TAG, "upload()---  can not send, no fail callback")
            return
        }

        if (cancelAllJobs) {
            LogUtil.info(TAG, "upload()---   cancelAllJobs = true ")
            return
        }
        var isSucUrl = false
        var uploadFileUrl = ""
        var fileOnlineUrl = ""
        // The memory cache is checked first. A missing or empty entry falls through to the
        // database lookup.
        if (uploadedUrls[path] == null || TextUtils.isEmpty(uploadedUrls[path])) {
            // Without an API token the database is skipped and isSucUrl stays false, so the file
            // is uploaded again.
            if (LoginUtil.hasApiToken()) {

                // The row key is the decimal string of path.hashCode(), so the same path string
                // always finds the same row.
                val key = path.hashCode().toString()

                // dao 查询
                val fileUpload = AppRoomDatabase.getInstance(AppContext.context).lookupDao().findById(key)

                // A row counts as uploaded only with status 2 and a non-empty server key. Any
                // other row, or no row, leads to a new upload.
                isSucUrl = fileUpload != null && fileUpload.status == 2 && !fileUpload.mediaKeyServer.isNullOrEmpty()

                fileOnlineUrl = if (isSucUrl && fileUpload != null) {
                    "https://cdn.example/${fileUpload.mediaKeyServer}"
                } else {
                    ""
                }

            }
        } else {
            fileOnlineUrl = uploadedUrls[path]!!
            isSucUrl = true
        }

        // On the reuse path the known URL goes straight to onSuccess and the upload service is
        // never called.
        if (isSucUrl) {
            uploadFileUrl = fileOnlineUrl
            onSuccess.invoke(uploadFileUrl)
            LogUtil.info(TAG, "upload()---   $tag onSuccess uploadFileUrl = $uploadFileUrl") //中间日志
            return
        } else {
            // The upload call returns its result directly, so upload2 blocks its caller until the
            // upload finishes. UploadProgressListener only logs progress.
            val result: RealUploadResult =
                FileUploadModule.service.upload(path, UploadProgressListener(tag), defaultUploadOption, "")
            if (result.isSuccess) {
                val outputFilePath = result.path ?: ""
                val resultKeyServer = result.key ?: ""
                val uploadUrl = "https://cdn.example/${resultKeyServer}"
                val mediaType = MediaType.MEDIA_NEW_PEEK.value
                if (LoginUtil.hasApiToken()) {
                    val key = path.hashCode().toString()
                    // dao 数据存库
                    val dao = AppRoomDatabase.getInstance(AppContext.context).lookupDao()
                    // An existing row for this key is updated, otherwise a new one is filled, so
                    // repeated uploads of one path keep a single row. Status 2 is the value the
                    // lookup above checks for.
                    val fileUpload = dao.findById(key) ?: FileUpload()
                    fileUpload.key = key
                    fileUpload.sourceFilePath = path
                    fileUpload.mediaType = mediaType
                    fileUpload.status = 2 // 2-上传成功
                    fileUpload.outputFilePath = outputFilePath
                    fileUpload.mediaKeyServer = resultKeyServer
                    fileUpload.uploadAt = System.currentTimeMillis()

                    dao.update(fileUpload)
                }

                // The memory cache is filled even without a token, so in this session the next
                // call for this path takes the reuse path.
                uploadedUrls.put(path, uploadUrl)
                fileOnlineUrl = uploadUrl
                uploadFileUrl = fileOnlineUrl

                onSuccess.invoke(uploadFileUrl)

                LogUtil.info(TAG, "upload()---   $tag $path 上传成功 fileOnlineUrl =  $uploadFileUrl")
            } else {
                LogUtil.info(TAG, "upload()---   $tag 上传失败=$path")
                // Nothing is cached on failure, so the next call for this path uploads again.
                onFail.invoke()
            }
        }
    }

    /**
     * 提交 RollCall 数据，成功后通知 RollCall 已上线。
     */
    suspend fun addRollCall(
        nowSendSeq: Int,
        rollCallJson: String,
        onSuccess: (rollCall: LobbyProto.RollCallPB) -> Unit,
        onFail: () -> Unit
    ) {
        if (!canSend2(nowSendSeq)) {
            LogUtil.info(TAG, "addRollCall()---  can not send, no fail callback")
            return
        }

        if (cancelAllJobs) {
            LogUtil.info(TAG, "addRollCall()---    cancelAllJobs = true")
            return
        }

        // Only the request and its response processing run on IO. The callbacks and the bus post
        // run back in the caller's coroutine context.
        val results = withContext(Dispatchers.IO) {
            processApiResponse(ApiServices.api.addRollCall(rollCallJson))
        }

        // The caller's onSuccess runs before UpdateRollCallOnlineEvent is posted with the returned
        // roll call and true.
        if (results is ApiResult.Success) {
            // 下发添加成功的 onSuccess
            onSuccess.invoke(results.data)
            // 下发 通知
            val updateRollCallOnlineEvent = UpdateRollCallOnlineEvent(results.data, true)
            RxBus.getInstance().post(updateRollCallOnlineEvent)
            LogUtil.info(TAG, "addRollCall()---    Success")
        } else if (results is ApiResult.Failure) {
            onFail.invoke()
            if (AppEnvConfig.showDebugToast) {
                // This toast appears only in debug builds. It reads the failure's error as a
                // network error to show its code.
                val error = results.error as Errors.NetworkError
                ToastUtils.show(AppContext.context, "addRollCall failure, ${error.code}")
            }
        }
    }


    /**
     * Drops the session's upload state (after a logout): running sends stop and no uploaded url
     * is reused.
     */
    fun clearCache() {
        cancelAllJobs = true
        // Only the memory map is emptied. Room rows stay, so a later upload2 with an API token can
        // still reuse a stored upload.
        uploadedUrls.clear()
    }

    /**
     * 清理本地待发送数据
     */
    fun clearRollCallData() {
        LogUtil.info(TAG, "cleanSendinRollCallData()---   ")
        // Writes empty paths, an empty caption, type 0 and time 0 into the current user's slot.
        // Empty paths make hasAllFiles false, so buildRollCallEvent then returns null. The type
        // reads back as 0, not the getter's default of -1, because a value is now stored.
        updateSendingRollCallData2("", "", "", "", "", 0, 0L)
    }

    fun updateSendingRollCallData2(
        rearCoverPath: String,
        rearVideoPath: String,
        frontCoverPath: String,
        frontVideoPath: String,
        caption: String,
        rollCallType: Int,
        sendingTime: Long
    ) {
        // Every write looks up the current user again, so the slot belongs to whoever is logged in
        // at call time.
        AppPrefs.putString(REAR_COVER_PATH_FAIL + UserManager.getCurrentUser().uid, rearCoverPath)
        AppPrefs.putString(REAR_VIDEO_PATH_FAIL + UserManager.getCurrentUser().uid, rearVideoPath)
        AppPrefs.putString(FRONT_COVER_PATH_FAIL + UserManager.getCurrentUser().uid, frontCoverPath)
        AppPrefs.putString(FRONT_VIDEO_PATH_FAIL + UserManager.getCurrentUser().uid, frontVideoPath)
        AppPrefs.putString(ROLL_CALL_CAPTION + UserManager.getCurrentUser().uid, caption)
        AppPrefs.putInt(ROLL_CALL_TYPE + UserManager.getCurrentUser().uid, rollCallType)
        AppPrefs.putLong(ROLL_CALL_SENDING_TIME + UserManager.getCurrentUser().uid, sendingTime)

        LogUtil.info(
            TAG,
            "updateSendingRollCallData()---   rearCoverPath = $rearCoverPath && rearVideoPath = $rearVideoPath && frontCoverPath = $frontCoverPath && frontVideoPath = $frontVideoPath && caption = $caption && rollCallType = $rollCallType"
        )
    }

    /**
     * Rebuilds the item from the saved slot on every call. All four paths must name existing
     * files; the two videos are then hashed with MD5 and passed with the paths, type and caption
     * to ProtoMapper. Returns null when any path is empty or any file is missing.
     */
    fun buildRollCallEvent(): RollCallItem? {
        val rearCoverPath: String = getRearCoverPath()
        val rearVideoPath: String = getRearVideoPath()
        val frontCoverPath: String = getFrontCoverPath()
        val frontVideoPath: String = getFrontVideoPath()
        val rollCallType: Int = getRollCallType()
        val caption: String = getRollCallCaption()

        // 01 判断上次发送数据是否存在
        val hasAllFiles = hasAllFiles(rearCoverPath, rearVideoPath, frontCoverPath, frontVideoPath)
        return if (hasAllFiles) {
            val rearVideoMd5 = FileUtils.getMd5(rearVideoPath)
            val frontVideoMd5 = FileUtils.getMd5(frontVideoPath)
            val rollCallPB = ProtoMapper.buildRollCallPB(
                rollCallType,
                caption,
                rearCoverPath,
                rearVideoPath,
                rearVideoMd5,
                frontCoverPath,
                frontVideoPath,
                frontVideoMd5
            )

            RollCallItem(UserManager.getUid(), "", rollCallPB)
        } else {
            null
        }
    }

    fun getRollCallCaption(): String {
        return AppPrefs.getString(ROLL_CALL_CAPTION + UserManager.getCurrentUser().uid, "")
    }

    fun getRearVideoPath(): String {
        return AppPrefs.getString(REAR_VIDEO_PATH_FAIL + UserManager.getCurrentUser().uid, "")
    }

    fun getRollCallType(): Int {
        // Returns -1 when nothing has ever been saved for this user.
        return AppPrefs.getInt(ROLL_CALL_TYPE + UserManager.getCurrentUser().uid, -1)
    }

    fun getRearCoverPath(): String {
        return AppPrefs.getString(REAR_COVER_PATH_FAIL + UserManager.getCurrentUser().uid, "")
    }

    fun getFrontVideoPath(): String {
        return AppPrefs.getString(FRONT_VIDEO_PATH_FAIL + UserManager.getCurrentUser().uid, "")
    }

    fun getFrontCoverPath(): String {
        return AppPrefs.getString(FRONT_COVER_PATH_FAIL + UserManager.getCurrentUser().uid, "")
    }

    fun hasAllFiles(rearCoverPath: String, rearVideoPath: String, frontCoverPath: String, frontVideoPath: String): Boolean {
        // Empty paths are rejected before the file system is touched, then all four files must
        // exist. Example: three valid paths and an empty front video path give false.
        if (!TextUtils.isEmpty(rearCoverPath) &&
            !TextUtils.isEmpty(rearVideoPath) &&
            !TextUtils.isEmpty(frontCoverPath) &&
            !TextUtils.isEmpty(frontVideoPath)
        ) {
            val rearVideoFile = File(rearVideoPath)
            val rearCoverFile = File(rearCoverPath)
            val frontCoverFile = File(frontCoverPath)
            val frontVideoFile = File(frontVideoPath)

            return rearVideoFile.exists() && rearCoverFile.exists() && frontCoverFile.exists() && frontVideoFile.exists()
        }
        return false
    }

    /**
     * 发送本地保存的 RollCall 数据，[sendSeq] 用于作废旧的发送任务
     */
    fun sendRollCall() {
        // Clearing the flag here is what lets upload2 and addRollCall run again after clearCache.
        cancelAllJobs = false

        // Raising the sequence makes every earlier send's work fail canSend2 from its next step
        // on.
        sendSeq += 1

        // The block receives this send's number wrapped in an AtomicReference of a nullable Int.
        val nowSendSeq = AtomicReference<Int?>(sendSeq)

        val rearCoverPath: String = getRearCoverPath()
        val rearVideoPath: String = getRearVideoPath()
        val frontCoverPath: String = getFrontCoverPath()
        val frontVideoPath: String = getFrontVideoPath()
        val rollCallType: Int = getRollCallType()
        val caption: String = getRollCallCaption()

        val hasAllFiles = hasAllFiles(rearCoverPath, rearVideoPath, frontCoverPath, frontVideoPath)


        // buildRollCallEvent checks the files again, so a file deleted in between yields
        // FailureRollCallNotExistEvent. Even then the send continues below.
        if (hasAllFiles) {
            val rollCallItem = buildRollCallEvent()

            if (rollCallItem != null) {
                val rollCallSendingEvent = RollCallSendingEvent(rollCallItem)
                RxBus.getInstance().post(rollCallSendingEvent)
                LogUtil.info(TAG, "sendRollCall()---   RollCallSendingEvent ")
            } else {
                val failureRollCallNotExistEvent = FailureRollCallNotExistEvent()
                RxBus.getInstance().post(failureRollCallNotExistEvent)
                LogUtil.info(TAG, "sendRollCall()---   00 FailureRollCallNotExistEvent ")
            }

            // 02 判读是否有网络
            if (!NetworkUtil.isNetworkAvailable()) {
                val rollCallItem = buildRollCallEvent()
                if (rollCallItem != null) {
                    val rollCallSendFailureEvent = RollCallSendFailureEvent(rollCallItem)
                    RxBus.getInstance().post(rollCallSendFailureEvent)
                    LogUtil.info(TAG, "sendRollCall()---   aa addRollCall RollCallSendFailureEvent ")
                } else {
                    val failureRollCallNotExistEvent = FailureRollCallNotExistEvent()
                    RxBus.getInstance().post(failureRollCallNotExistEvent)
                    LogUtil.info(TAG, "sendRollCall()---   aa FailureRollCallNotExistEvent ")
                }
                return
            }

            // On IO: upload2 reads Room and waits for the storage's callbacks on the main thread
            rxJavaScope().launch(
                Dispatchers.IO,
                block = RollCallSendManagerSendRollCallClosure(
                    nowSendSeq,
                    rearVideoPath,
                    rearCoverPath,
                    frontVideoPath,
                    frontCoverPath,
                    rollCallType,
                    caption
                )
            )
        } else {
            // Without a complete set of saved files, only the not-exist event is posted and
            // nothing is sent.
            val failureRollCallNotExistEvent = FailureRollCallNotExistEvent()
            RxBus.getInstance().post(failureRollCallNotExistEvent)
            LogUtil.info(TAG, "sendRollCall()---   33 FailureRollCallNotExistEvent ")
        }
    }


}
