/*
 * Defines an abstract base for queued message tasks that hold a typed parameter, a server
 * response, lifecycle hooks and a retry count, and that prepare media before sending by querying,
 * compounding and uploading files through PeekFileProcessor. preparePeek handles one source file
 * together with its audio, preview and bgm parts. prepareNewPeek runs a chain of rear video, rear
 * cover, front video and front cover steps. Each step writes server keys into the shared param and
 * passes its output path on to the next step. A chain returns null while a file is waiting or
 * after a failed upload, and otherwise ends with MsgTaskManager.generateFailureRequest(this).
 * Finished files get their cache timestamps refreshed in a coroutine launched in rxJavaScope.
 */
package com.maverick.mtask.base

import android.text.TextUtils
import com.maverick.base.cache.FileCacheManager
import com.maverick.base.kotlin_ext.rxJavaScope
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.FileUtils
import com.maverick.base.util.JsonUtils
import com.maverick.base.util.LogUtil
import com.maverick.mtask.MsgTaskManager
import com.maverick.mtask.PeekFileProcessor
import com.maverick.mtask.PeekProcessorParam
import com.maverick.mtask.PeekProcessorState
import com.maverick.mtask.param.BaseParam
import com.maverick.mtask.param.VoiceChatParam
import app.chat.FailureRequest
import kotlinx.coroutines.launch

/**
 * Subclasses supply the type, time, sign, message id, failure handling, sending and JSON restore.
 * This class provides the shared upload pipelines and the serialize counterpart.
 */
abstract class BaseTask<T : BaseParam?> {
    companion object {
        //无重试逻辑
        const val RETRY_TIME_NO_NEED = 0

        //默认的超时重试的次数
        const val RETRY_TIME_DEFAULT = 3

        //发送消息队列立即结束
        const val SEND_RESULT_SUCCESS = 0

        //发送消息队列 单位失败 超过重试的次数 结束
        const val SEND_RESULT_FAILURE = 1

        //发送消息队列异步 等回调函数
        const val SEND_RESULT_ASYNC = 2
    }

    /**
     * Uses the runtime subclass's canonical name, so each subclass logs under its own tag. This is
     * null for anonymous classes.
     */
    val TAG = javaClass.canonicalName

    abstract fun getType(): Int

    /**
     * Holds the task's only parameter state. The param getter, serialize and both upload pipelines
     * all read this field.
     */
    var mParam: T? = null

    /**
     * The default of three attempts applies unless a subclass overrides this, for example with
     * RETRY_TIME_NO_NEED.
     */
    open fun requestRetryTime(): Int = RETRY_TIME_DEFAULT

    val param: T?
        get() = mParam

    /**
     * Open so subclasses can react to a new parameter. An override must still assign mParam, or
     * param and serialize will see the old value.
     */
    open fun setParam(mParam: T?) {
        this.mParam = mParam
    }

    abstract fun getTime(): Long

    /**
     * getSign keys the processor in both pipelines. The four side signs below default to an empty
     * string, so a subclass that uses prepareNewPeek overrides them to give each file its own key.
     */
    abstract fun getSign(): String

    abstract fun getMessageId(): String?

    open fun getRearCoverSign(): String = ""
    open fun getRearVideoSign(): String = ""
    open fun getFrontCoverSign(): String = ""
    open fun getFrontVideoSign(): String = ""

    @JvmField
    var mResponse: LobbyProto.MQTTResponse? = null

    fun setResponse(mResponse: LobbyProto.MQTTResponse?) {
        this.mResponse = mResponse
    }

    /**
     * Both hooks are no-ops by default and are left for subclasses to override.
     */
    open fun onStart() {}
    open fun onSuccess(resultCode: Int) {}

    /**
     * 任务执行结束
     */
    open fun onCancel() = onFailure()

    abstract fun onFailure()
    abstract fun sendMsg(): Int
    open fun shouldRetryTask(): Boolean = true

    abstract fun deserialize(json: String): BaseTask<T>?

    abstract fun prepare(forceQuery: Boolean): FailureRequest?

    open fun onPeekFinish(path: String?) {
        // Returns at once. The closure runs later in rxJavaScope with the output path, which may
        // be null when a finished query has no cached output.
        rxJavaScope().launch(block = BaseTaskOnPeekFinishClosure(path))
    }

    /**
     * Refreshes each non-empty path to the current time in a background coroutine. Null or ""
     * paths are skipped, so the rear-only case can pass "" for both front files.
     */
    private fun markNewPeekFinish(
        rearVideoOutputFilePath: String?, rearCoverOutputFilePath: String?,
        frontVideoOutputFilePath: String?, frontCoverOutputFilePath: String?
    ) {
        rxJavaScope().launch {
            if (!TextUtils.isEmpty(rearVideoOutputFilePath)) {
                FileCacheManager.updateFileCache(rearVideoOutputFilePath!!, System.currentTimeMillis())
            }
            if (!TextUtils.isEmpty(rearCoverOutputFilePath)) {
                FileCacheManager.updateFileCache(rearCoverOutputFilePath!!, System.currentTimeMillis())
            }
            if (!TextUtils.isEmpty(frontVideoOutputFilePath)) {
                FileCacheManager.updateFileCache(frontVideoOutputFilePath!!, System.currentTimeMillis())
            }
            if (!TextUtils.isEmpty(frontCoverOutputFilePath)) {
                FileCacheManager.updateFileCache(frontCoverOutputFilePath!!, System.currentTimeMillis())
            }
        }
    }

    /**
     * Starts the four-file chain and returns only what that chain returns. It throws a
     * NullPointerException if param is null, because of param!! below.
     */
    fun prepareNewPeek(forceQuery: Boolean = false, forceCompound: Boolean = false): FailureRequest? {
        val param = param
        val sign = getSign()
        val rearCoverSign = getRearCoverSign()
        val rearVideoSign = getRearVideoSign()
        val frontCoverSign = getFrontCoverSign()
        val frontVideoSign = getFrontVideoSign()
        // One processor holds all four source paths and signs, and it is reused by every later
        // step of the chain.
        val param1 = PeekProcessorParam(
            sign, param!!.sourceFilePath, param.lobbyMediaType,
            rearVideoSign,
            rearCoverSign,
            frontVideoSign,
            frontCoverSign,
            param.rearVideoPath, param.rearCoverPath, param.frontVideoPath, param.frontCoverPath
        )
        val newProcessor = PeekFileProcessor(param1)

        // All four signs are passed only to the rear video query, which is also the only query
        // that gets forceQuery and the true flag.
        val biz = arrayListOf<String>()
        biz.add(rearVideoSign)
        biz.add(rearCoverSign)
        biz.add(frontVideoSign)
        biz.add(frontCoverSign)

        var queryResult = newProcessor.query(rearVideoSign, param.rearVideoPath, forceQuery, true, biz)
        var state = queryResult.state
        // The file was already uploaded. The server key is reused, and the MD5 is still computed
        // from the original rear video file, not from the processor output.
        if (PeekProcessorState.FINISH == state) {
            param.rearVideoKeyServer = queryResult.fileUpload.mediaKeyServer
            param.md5Rear = FileUtils.getFileMD5(param.rearVideoPath)
            LogUtil.info("BaseTak", "prepareNewPeek()---   rollCall uploadRearVideo PeekProcessorState.FINISH md5 = ${param.md5}")
            return uploadRearCover(
                param,
                newProcessor,
                rearCoverSign,
                frontVideoSign,
                frontCoverSign,
                queryResult.fileUpload.outputFilePath,
                forceCompound
            )
        }

        // A Waiting state ends this attempt with null and stores no keys, so a later call must run
        // the chain again.
        if (PeekProcessorState.Waiting == state) {
            return null
        }

        val outPutPath: String

        // With no cached output, the file is compounded first. Otherwise the earlier output is
        // uploaded as it is.
        if (TextUtils.isEmpty(queryResult.fileUpload.outputFilePath)) {
            outPutPath = newProcessor.compound(rearVideoSign, param.rearVideoPath, forceCompound).sourceFile
        } else {
            outPutPath = queryResult.fileUpload.outputFilePath!!
        }
        // The MD5 comes from param.rearVideoPath, the source file, even when outPutPath points to
        // a compounded copy.
        param.md5Rear = FileUtils.getFileMD5(param.rearVideoPath)
        val result = newProcessor.upload(outPutPath, rearVideoSign)
        LogUtil.info("BaseTak", "prepareNewPeek()---   rollCall uploadRearVideo action")
        if (result.sourceResult.isSuccess) {
            param.rearVideoKeyServer = result.sourceResult.keyInServer
            return uploadRearCover(
                param,
                newProcessor,
                rearCoverSign,
                frontVideoSign,
                frontCoverSign,
                outPutPath,
                forceCompound
            )
        }
        // A failed upload stops the chain. Keys set by earlier steps stay on param.
        return null
    }

    /**
     * Has the same query, waiting, compound and upload shape as the rear video step, but queries
     * without forceQuery. It carries the rear video output path forward so that the final step can
     * refresh it.
     */
    private fun uploadRearCover(
        param: BaseParam, newProcessor: PeekFileProcessor, sign: String, frontVideoSign: String, frontCoverSign: String,
        rearVideoOutputFilePath: String?, forceCompound: Boolean
    ): FailureRequest? {
        var queryResult = newProcessor.query(sign, param.rearCoverPath)
        var state = queryResult.state
        if (PeekProcessorState.FINISH == state) {
            param.rearCoverKeyServer = queryResult.fileUpload.mediaKeyServer
            LogUtil.info("BaseTak", "uploadRearCover()---   rollCall PeekProcessorState.FINISH md5 = ${param.md5}")
            return uploadFrontVideo(
                param,
                newProcessor,
                frontVideoSign,
                frontCoverSign,
                rearVideoOutputFilePath,
                queryResult.fileUpload.outputFilePath,
                forceCompound
            )
        }

        if (PeekProcessorState.Waiting == state) {
            return null
        }

        val outPutPath: String

        if (TextUtils.isEmpty(queryResult.fileUpload.outputFilePath)) {
            outPutPath = newProcessor.compound(sign, param.rearCoverPath, forceCompound).sourceFile
        } else {
            outPutPath = queryResult.fileUpload.outputFilePath!!
        }
        val result = newProcessor.upload(outPutPath, sign)
        LogUtil.info("BaseTak", "uploadRearCover()---   rollCall uploadRearCover action")
        if (result.sourceResult.isSuccess) {
            param.rearCoverKeyServer = result.sourceResult.keyInServer
            return uploadFrontVideo(
                param,
                newProcessor,
                frontVideoSign,
                frontCoverSign,
                rearVideoOutputFilePath,
                outPutPath,
                forceCompound
            )
        }
        return null
    }

    private fun uploadFrontVideo(
        param: BaseParam, newProcessor: PeekFileProcessor, sign: String, frontCoverSign: String,
        rearVideoOutputFilePath: String?, rearCoverOutputFilePath: String?, forceCompound: Boolean
    ): FailureRequest? {
        // When rollCallType is 1 the chain ends here. For example, rear outputs "/a.mp4" and
        // "/b.jpg" lead to markNewPeekFinish("/a.mp4", "/b.jpg", "", ""), which touches only those
        // two files.
        if (param.rollCallType == 1) {
            markNewPeekFinish(rearVideoOutputFilePath, rearCoverOutputFilePath, "", "")
            LogUtil.info("BaseTak", "uploadFrontVideo()---   only rear video , so done")
            return MsgTaskManager.generateFailureRequest(this)
        }
        var queryResult = newProcessor.query(sign, param.frontVideoPath)
        var state = queryResult.state
        if (PeekProcessorState.FINISH == state) {
            param.frontVideoKeyServer = queryResult.fileUpload.mediaKeyServer
            // Like the rear MD5, this is computed from the original front video path.
            param.md5Front = FileUtils.getFileMD5(param.frontVideoPath)
            LogUtil.info("BaseTak", "uploadFrontVideo()---   rollCall PeekProcessorState.FINISH md5 = ${param.md5}")
            return uploadFrontCover(
                param,
                newProcessor,
                frontCoverSign,
                rearVideoOutputFilePath,
                rearCoverOutputFilePath,
                queryResult.fileUpload.outputFilePath,
                forceCompound
            )
        }

        if (PeekProcessorState.Waiting == state) {
            return null
        }

        val outPutPath: String

        if (TextUtils.isEmpty(queryResult.fileUpload.outputFilePath)) {
            outPutPath = newProcessor.compound(sign, param.frontVideoPath, forceCompound).sourceFile
        } else {
            outPutPath = queryResult.fileUpload.outputFilePath!!
        }
        param.md5Front = FileUtils.getFileMD5(param.frontVideoPath)
        val result = newProcessor.upload(outPutPath, sign)
        LogUtil.info("BaseTak", "uploadFrontVideo()---   rollCall uploadFrontVideo action")
        if (result.sourceResult.isSuccess) {
            param.frontVideoKeyServer = result.sourceResult.keyInServer
            return uploadFrontCover(
                param,
                newProcessor,
                frontCoverSign,
                rearVideoOutputFilePath,
                rearCoverOutputFilePath,
                outPutPath,
                forceCompound
            )
        }
        return null
    }

    /**
     * This is the last step, so only it, or the rear-only exit, refreshes the cached outputs and
     * builds the result.
     */
    private fun uploadFrontCover(
        param: BaseParam, newProcessor: PeekFileProcessor, sign: String,
        rearVideoOutputFilePath: String?, rearCoverOutputFilePath: String?,
        frontVideoOutputFilePath: String?, forceCompound: Boolean
    ): FailureRequest? {
        var queryResult = newProcessor.query(sign, param.frontCoverPath)
        var state = queryResult.state
        if (PeekProcessorState.FINISH == state) {
            param.frontCoverKeyServer = queryResult.fileUpload.mediaKeyServer
            LogUtil.info("BaseTak", "uploadRearCover()---   rollCall PeekProcessorState.FINISH md5 = ${param.md5}")
            // The front cover output comes from the query here, and it may be null.
            // markNewPeekFinish skips it in that case.
            markNewPeekFinish(
                rearVideoOutputFilePath,
                rearCoverOutputFilePath,
                frontVideoOutputFilePath,
                queryResult.fileUpload.outputFilePath
            )
            return MsgTaskManager.generateFailureRequest(this)
        }

        if (PeekProcessorState.Waiting == state) {
            return null
        }

        val outPutPath: String

        if (TextUtils.isEmpty(queryResult.fileUpload.outputFilePath)) {
            outPutPath = newProcessor.compound(sign, param.frontCoverPath, forceCompound).sourceFile
        } else {
            outPutPath = queryResult.fileUpload.outputFilePath!!
        }
        val result = newProcessor.upload(outPutPath, sign)
        LogUtil.info("BaseTak", "uploadFrontCover()---   rollCall uploadFrontCover action")
        if (result.sourceResult.isSuccess) {
            param.frontCoverKeyServer = result.sourceResult.keyInServer
            markNewPeekFinish(
                rearVideoOutputFilePath,
                rearCoverOutputFilePath,
                frontVideoOutputFilePath,
                outPutPath
            )
            return MsgTaskManager.generateFailureRequest(this)
        }
        return null
    }

    /**
     * Handles a single-source task. The processor param carries only the sign, source path and
     * media type, so the query and compound calls use their default file arguments.
     */
    fun preparePeek(forceQuery: Boolean = false, forceCompound: Boolean = false): FailureRequest? {
        val param = param
        val newParam = PeekProcessorParam(getSign(), param!!.sourceFilePath, param.lobbyMediaType)
        val newProcessor = PeekFileProcessor(newParam)

        var queryResult = newProcessor.query(isClickResend = forceQuery)
        var state = queryResult.state
        // On FINISH, all four keys and the MD5 are copied from the earlier upload, and nothing is
        // uploaded again.
        if (PeekProcessorState.FINISH == state) {
            param.sourceKeyServer = queryResult.fileUpload.mediaKeyServer
            param.audioKeyServer = queryResult.fileUpload.audioKeyServer
            param.previewKeyServer = queryResult.fileUpload.previewKeyServer
            param.bgmKeyServer = queryResult.fileUpload.bgmKeyServer
            param.md5 = queryResult.fileUpload.md5
            LogUtil.info("BaseTak", "preparePeek()---   PeekProcessorState.FINISH md5 = ${param.md5}")
            onPeekFinish(queryResult.fileUpload.outputFilePath)
            return MsgTaskManager.generateFailureRequest(this)
        }

        if (PeekProcessorState.Waiting == state) {
            return null
        }

        val outPutPath: String
        var md5: String?

        if (TextUtils.isEmpty(queryResult.fileUpload.outputFilePath)) {
            // isResend lets the caller force a new compound even when one was done before.
            outPutPath = newProcessor.compound(isResend = forceCompound).sourceFile
        } else {
            outPutPath = queryResult.fileUpload.outputFilePath!!
        }

        // The MD5 is taken from the query result even when the output was just compounded. It is
        // computed below only if the query gave none.
        md5 = queryResult.fileUpload.md5
        // An empty compound output means there is nothing to upload, so the attempt ends with
        // null.
        if (TextUtils.isEmpty(outPutPath)) {
            return null
        }

        if (TextUtils.isEmpty(md5)) {
            md5 = FileUtils.getFileMD5(outPutPath)
            param.md5 = md5
        } else {
            param.md5 = md5
        }
        val result = newProcessor.upload(outPutPath)
        // All four parts must succeed. If only some succeed, no key is stored and the call returns
        // null, so a retry uploads again.
        if (result.sourceResult.isSuccess && result.audioResult.isSuccess
            && result.previewResult.isSuccess && result.bgmResult.isSuccess
        ) {
            param.sourceKeyServer = result.sourceResult.keyInServer
            param.audioKeyServer = result.audioResult.keyInServer
            param.previewKeyServer = result.previewResult.keyInServer
            param.bgmKeyServer = result.bgmResult.keyInServer
            onPeekFinish(outPutPath)
            return MsgTaskManager.generateFailureRequest(this)
        }
        return null
    }

    /**
     * Reads param when the coroutine runs, not when it is launched. Every refreshed path shares
     * one timestamp.
     */
    internal open fun cleanPeekFiles() {
        rxJavaScope().launch {
            val curTimeMillis = System.currentTimeMillis()
            // Only a VoiceChatParam has its source file refreshed here. Sticker paths are
            // refreshed for any param type.
            if (param != null && param is VoiceChatParam) {
                val sourceFilePath = param?.sourceFilePath ?: ""
                if (!TextUtils.isEmpty(sourceFilePath)) {
                    FileCacheManager.updateFileCache(sourceFilePath, curTimeMillis)
                }
            }

            param?.remarkStickerFilePath?.forEach {
                if (!TextUtils.isEmpty(it)) {
                    FileCacheManager.updateFileCache(it, curTimeMillis)
                }
            }
        }
    }

    /**
     * Writes mParam as JSON. Subclasses restore it with deserialize, so fields that JsonUtils does
     * not write are lost.
     */
    fun serialize(): String = JsonUtils.toJson(mParam)

    /**
     * amp上报
     */
    internal open fun ampReport(param: T?, extra: Any? = null) {}

    /**
     * 是否允许取消
     */
    internal open fun isCancelable() : Boolean {
        // Tasks cannot be cancelled unless a subclass overrides this.
        return false;
    }
}
