package com.maverick.base.upload

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.alibaba.android.arouter.facade.template.IProvider
import com.maverick.base.http.ApiService
import com.maverick.base.proto.LobbyProto
import java.io.File
import java.io.FileOutputStream
import retrofit2.Response

/**
 * File upload service (ARouter provider, see FileUploadModule). The upload blocks the calling
 * thread until the file is stored or fails, so it must run off the main thread.
 */
interface IFileUploadProvider : IProvider {

    /**
     * Uploads [filePath]. [getSign] fetches the server's upload signature. The file is stored under
     * [fileNameInServ], or, when that is empty, under [keyGenerator]`(filePath)` plus the local
     * extension. [callback] receives the progress.
     */
    fun uploadFile(
        filePath: String,
        callback: UploadCallback?,
        getSign: () -> Response<LobbyProto.SignPB>,
        fileNameInServ: String,
        keyGenerator: (String) -> String
    ): UploadResult

    /**
     * Uploads [filePath] with the profile upload signature. The server name is the first
     * non-empty of [fileNameInServ], [key], [fileKey], [fileName] and [extra] (all the same
     * thing); when all are empty it comes from the key generator: the first of [uploadType],
     * [bizName] and [type] that is not [DEFAULT_UPLOAD_TYPE], else that default.
     */
    fun upload(
        filePath: String,
        callback: UploadCallback? = null,
        uploadType: (String) -> String = DEFAULT_UPLOAD_TYPE,
        fileNameInServ: String = "",
        bizName: (String) -> String = DEFAULT_UPLOAD_TYPE,
        type: (String) -> String = DEFAULT_UPLOAD_TYPE,
        key: String = "",
        fileKey: String = "",
        fileName: String = "",
        extra: String = ""
    ): UploadResult = uploadFile(
        filePath,
        callback,
        defaultSign(),
        firstName(fileNameInServ, key, fileKey, fileName, extra),
        firstGenerator(uploadType, bizName, type)
    )

    /**
     * The same upload for callers that name the local path and server name differently:
     * [filePath] or [localPath] is the file (a missing one fails with [CODE_NO_FILE]);
     * [fileNameInServ], [localFilename] and [keyNameInServer] the server name; [uploadType],
     * [uploadProvider] and [keyNameInClient] the key generator. A non-empty [fileSuffix] is
     * appended to every generated name.
     */
    fun uploadFile(
        filePath: String? = null,
        callback: UploadCallback? = null,
        uploadType: (String) -> String = DEFAULT_UPLOAD_TYPE,
        fileNameInServ: String = "",
        localPath: String? = null,
        localFilename: String = "",
        keyNameInServer: String = "",
        uploadProvider: (String) -> String = DEFAULT_UPLOAD_TYPE,
        keyNameInClient: (String) -> String = DEFAULT_UPLOAD_TYPE,
        fileSuffix: String = ""
    ): UploadResult {
        val path = if (!filePath.isNullOrEmpty()) filePath else localPath
        if (path.isNullOrEmpty() || !File(path).isFile) {
            return UploadResult(path, "", CODE_NO_FILE, "No file to upload: $path")
        }
        val generator = firstGenerator(uploadType, uploadProvider, keyNameInClient)
        val keyGenerator: (String) -> String =
            if (fileSuffix.isEmpty()) generator else { local -> generator(local) + fileSuffix }
        return uploadFile(
            path,
            callback,
            defaultSign(),
            firstName(fileNameInServ, localFilename, keyNameInServer),
            keyGenerator
        )
    }

    /**
     * Uploads a smaller JPEG copy of the image at [filePath] (longest side at most
     * [COMPRESS_MAX_SIDE] px) and deletes the copy afterwards. The result names the original
     * path. An image that cannot be decoded fails with [CODE_NO_FILE]. The server name is
     * [extra] when not empty, else from [fileUrl] (the key generator).
     */
    fun compressUploadFile(
        filePath: String,
        callback: UploadCallback? = null,
        fileUrl: (String) -> String = DEFAULT_UPLOAD_TYPE,
        extra: String = ""
    ): UploadResult {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(filePath, bounds)
        var sampleSize = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= COMPRESS_MAX_SIDE) {
            sampleSize *= 2
        }
        val bitmap = BitmapFactory.decodeFile(
            filePath,
            BitmapFactory.Options().apply { inSampleSize = sampleSize }
        ) ?: return UploadResult(filePath, "", CODE_NO_FILE, "Cannot decode image: $filePath")
        val compressed = File.createTempFile("upload_", ".jpg")
        try {
            FileOutputStream(compressed).use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, it)
            }
            bitmap.recycle()
            val result = uploadFile(compressed.absolutePath, callback, defaultSign(), extra, fileUrl)
            return result.copy(filePath = filePath)
        } finally {
            compressed.delete()
        }
    }

    companion object {
        /** Result code when there is no readable file to upload. */
        const val CODE_NO_FILE = -1
        const val COMPRESS_MAX_SIDE = 1280
        const val COMPRESS_QUALITY = 85

        private fun defaultSign(): () -> Response<LobbyProto.SignPB> =
            { ApiService.defaultApi.fetchQnProfile().execute() }

        private fun firstName(vararg names: String): String =
            names.firstOrNull { it.isNotEmpty() } ?: ""

        private fun firstGenerator(vararg generators: (String) -> String): (String) -> String =
            generators.firstOrNull { it !== DEFAULT_UPLOAD_TYPE } ?: DEFAULT_UPLOAD_TYPE
    }
}
