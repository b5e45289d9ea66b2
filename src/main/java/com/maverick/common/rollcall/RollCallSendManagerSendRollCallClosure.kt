/*
 * Checks the file paths for a roll call and uploads them one after another: the rear video, then
 * the rear cover, and for any type other than 1 also the front video and then the front cover.
 * Each upload is started from the success callback of the one before it, and every failure goes to
 * one shared failCallback that posts an event on RxBus. When the last upload needed succeeds, the
 * local files get a fresh cache timestamp, and a JSON-encoded protobuf request is handed to
 * RollCallSendManager.addRollCall.
 */
package com.maverick.common.rollcall

import android.text.TextUtils
import com.googlecode.protobuf.format.JsonFormat
import com.maverick.base.cache.FileCacheManager
import com.maverick.base.event.FailureRollCallNotExistEvent
import com.maverick.base.event.RollCallSendFailureEvent
import com.maverick.base.kotlin_ext.rxJavaScope
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.FileUtils
import com.maverick.base.util.LogUtil
import app.mapper.ProtoMapper
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The object is itself a suspending function of a CoroutineScope, so callers can pass it wherever
 * such a lambda is expected.
 */
internal class RollCallSendManagerSendRollCallClosure(
    private val nowSendSeq: AtomicReference<Int?>,
    private val rearVideoPath: String,
    private val rearCoverPath: String,
    private val frontVideoPath: String,
    private val frontCoverPath: String,
    private val rollCallType: Int,
    private val caption: String
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is not used; the work after the uploads runs in rxJavaScope instead.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Sequence number at the start of this send; the uploads below are tied to it
        val sendSeq = nowSendSeq.get()!!
        // If buildRollCallEvent returns an event, subscribers get a RollCallSendFailureEvent
        // wrapping it, and otherwise a FailureRollCallNotExistEvent. Because this lambda takes no
        // arguments, it can be passed straight to upload2 as its failure callback.
        val failCallback: () -> Unit = {
            val event = RollCallSendManager.buildRollCallEvent()
            if (event != null) {
                RxBus.getInstance().subject.onNext(
                    RollCallSendFailureEvent(
                        event
                    )
                )
                LogUtil.info("RollCallSendManager", "sendRollCall()---   upload failure RollCallSendFailureEvent ")
            } else {
                RxBus.getInstance().subject.onNext(FailureRollCallNotExistEvent())
                LogUtil.info("RollCallSendManager", "sendRollCall()---   22 FailureRollCallNotExistEvent ")
            }
        }
        // Type 1 only needs the rear video and cover
        if (rollCallType == 1) {
            if (TextUtils.isEmpty(rearVideoPath) || TextUtils.isEmpty(rearCoverPath)) {
                LogUtil.info("RollCallSendManager", "uploadFiles()--- 111  path isEmpty, return")
                failCallback()
                return
            }
        } else {
            // For any other type, both rear paths must be set and at least one front path must be
            // non-empty. For example, an empty front video with a set front cover passes this
            // check.
            if (TextUtils.isEmpty(rearVideoPath)
                || TextUtils.isEmpty(rearCoverPath)
                || (TextUtils.isEmpty(frontVideoPath) && TextUtils.isEmpty(frontCoverPath))
            ) {
                LogUtil.info("RollCallSendManager", "uploadFiles()--- 222 path isEmpty, return")
                failCallback()
                return
            }
        }
        // When canSend2 refuses this sequence, the method returns quietly, and unlike the
        // empty-path cases above no failure event is posted.
        val canSend = RollCallSendManager.canSend2(sendSeq)
        if (!canSend) {
            LogUtil.info("RollCallSendManager", "uploadFiles()---  can not send, no fail callback");
            return
        }
        // Runs on rxJavaScope, so the caching and the request do not depend on the scope passed to
        // invoke. Type 1 calls it with empty strings for both front URLs.
        val successCallback =
            { rearVideoUrl: String, rearCoverUrl: String, frontVideoUrl: String, frontCoverUrl: String ->
                rxJavaScope().launch {
                    // One timestamp is taken once and used for every cached file, so all of them
                    // get the same last-modified value.
                    val lastModify = System.currentTimeMillis()
                    if (!TextUtils.isEmpty(rearVideoPath)) {
                        FileCacheManager.updateFileCache(rearVideoPath, lastModify)
                    }
                    if (!TextUtils.isEmpty(rearCoverPath)) {
                        FileCacheManager.updateFileCache(rearCoverPath, lastModify)
                    }
                    if (!TextUtils.isEmpty(frontVideoPath)) {
                        FileCacheManager.updateFileCache(frontVideoPath, lastModify)
                    }
                    if (!TextUtils.isEmpty(frontCoverPath)) {
                        FileCacheManager.updateFileCache(frontCoverPath, lastModify)
                    }
                    // The sequence is re-read when the request is built, so addRollCall gets the
                    // value current at that point. It may differ from sendSeq, which the uploads
                    // used.
                    val currentSeq = nowSendSeq.get()!!
                    // The MD5 of the local rear and front video files goes into the message next
                    // to the uploaded URLs.
                    val pb = ProtoMapper.buildRollCallPB(
                        rollCallType,
                        caption,
                        rearCoverUrl,
                        rearVideoUrl,
                        FileUtils.getFileMD5(rearVideoPath),
                        frontCoverUrl,
                        frontVideoUrl,
                        FileUtils.getFileMD5(frontVideoPath)
                    )
                    // JsonFormat turns the protobuf message into JSON text, which is the form
                    // addRollCall takes here.
                    val jsonString = JsonFormat().printToString(pb)
                    RollCallSendManager.addRollCall(currentSeq, jsonString, RollCallSendManagerSendRollCallClosure1x1x1x1, RollCallSendManagerSendRollCallClosure1x1x1x2)
                }


            }
        // These variables are captured by the nested callbacks. Each one is set before the next
        // upload starts, so every URL is filled by the time successCallback runs.
        var rearVideoUrl = ""
        var rearCoverUrl = ""
        var frontVideoUrl = ""
        var frontCoverUrl = ""
        //上传rearVideo
        RollCallSendManager.upload2(sendSeq, "rearVideoPath-sendRollCall", rearVideoPath!!,
            { rearVideoOnlineUrl ->
                rearVideoUrl = rearVideoOnlineUrl
                //上传rearCover
                RollCallSendManager.upload2(sendSeq, "rearCoverPath-sendRollCall", rearCoverPath!!,
                    { rearCoverOnlineUrl ->
                        rearCoverUrl = rearCoverOnlineUrl
                        // For type 1 the chain ends after the rear cover; every other type goes on
                        // to upload the front video and then the front cover.
                        if (rollCallType == 1) {
                            successCallback(rearVideoUrl, rearCoverUrl, "", "")
                        } else {
                            //上传frontVideo
                            RollCallSendManager.upload2(
                                sendSeq, "frontVideoPath-sendRollCall", frontVideoPath!!,
                                { frontVideoOnlineUrl ->
                                    frontVideoUrl = frontVideoOnlineUrl
                                    //上传frontCover
                                    RollCallSendManager.upload2(sendSeq, "frontCoverPath-sendRollCall", frontCoverPath!!,
                                        { frontCoverOnlineUrl ->
                                            frontCoverUrl = frontCoverOnlineUrl
                                            // This line is reached only after all four uploads
                                            // have succeeded in order.
                                            successCallback(rearVideoUrl, rearCoverUrl, frontVideoUrl, frontCoverUrl)
                                        }, failCallback
                                    )
                                }, failCallback
                            )
                        }
                    }, failCallback
                )
            }, failCallback
        )
    }
}
