/*
 * Voice chat task of type code 1003 that signs itself from the param's media-task sign and
 * prepares through preparePeek. When peeking finishes, the source file is copied to a hidden,
 * uniquely named file in the download directory. If the copy succeeds, that path is stored on the
 * param before the base handler runs. Sending publishes an MQTT request built from mParam and
 * returns 2.
 */
package com.maverick.mtask.impl

import com.blankj.utilcode.util.FileUtils
import com.maverick.base.database.entity.Chat
import com.maverick.base.message.download.DownloadDirectory
import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.VoiceChatParam
import app.chat.FailureRequest
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class VoiceChatTask<T : VoiceChatParam> : BaseChatTask<VoiceChatParam>() {
    override fun getType(): Int = 1003
    override fun getSign(): String {
        return param!!.buildSignForMediaTask()
    }

    override fun prepare(uploadMediaThumb: Boolean): FailureRequest? {
        return preparePeek(uploadMediaThumb)
    }

    /**
     * The replace callback answers false, declining to overwrite any file already at the target
     * path; if the copy fails, sourceFilePathCopy is left untouched.
     */
    override fun onPeekFinish(filePath: String?) {
        val target = saveTransferVideo(filePath)
        if (FileUtils.copy(
                FileUtils.getFileByPath(filePath),
                FileUtils.getFileByPath(target)
            ) { _, _ ->
                false
            }) {
            param?.sourceFilePathCopy = target
        }
        super.onPeekFinish(filePath)
    }

    /**
     * Joins the formatted current time, the epoch milliseconds and a random number in 0..100000
     * inclusive, then adds an .mp4 extension, so two calls within one millisecond are still
     * unlikely to collide.
     */
    private fun saveTransferVideo(filePath: String?): String {
        val subDir =
            DownloadDirectory.getSubDir("download").absolutePath + File.separator + "." + SimpleDateFormat(
                "yyyyMMddHH_mmss",
                Locale.CHINA
            ).format(
                Date()
            ) + "_" + System.currentTimeMillis() + "_" + (0..100000).random() + ".mp4" // 加"."隐藏文件

        return subDir
    }


    override fun sendMsg(): Int {
        mqttRequest = mParam?.toMqttRequest()
        mqttPublish()
        return 2;
    }

    override fun processChat(chat: Chat) {
        super.processChat(chat)
    }

    override fun onSuccess(result: Int) {
        super.onSuccess(result)
    }

    override fun deserializeParam(json: String): VoiceChatParam? {
        return try {
            JsonUtils.fromJson(json, VoiceChatParam::class.java)
        } catch (ignored: Throwable) {
            null
        }
    }
}
