package com.maverick.base.upload

/**
 * Outcome of one file upload: the local [filePath], the [key] it was stored under on the server,
 * an HTTP-like [code] (200 on success) with its [message], and the public [fileOnlineUrl] once a
 * caller has worked it out (empty until then).
 */
data class UploadResult(
    val filePath: String?,
    val key: String,
    val code: Int,
    val message: String,
    var fileOnlineUrl: String = ""
) {
    /** Same as [filePath]. */
    val path: String?
        get() = filePath

    /** Same as [key]: the name the file has on the server. */
    val keyInServer: String
        get() = key

    /** Same as [isSuccess]`()`, for callers that read it as a property. */
    @get:JvmName("getIsSuccess")
    val isSuccess: Boolean
        get() = code == CODE_SUCCESS

    fun isSuccess(): Boolean = code == CODE_SUCCESS

    companion object {
        const val CODE_SUCCESS = 200
    }
}
