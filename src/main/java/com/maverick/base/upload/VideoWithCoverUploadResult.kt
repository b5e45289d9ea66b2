package com.maverick.base.upload

/**
 * Outcome of uploading a video with its cover: [code] 200 on success, then both public URLs.
 */
data class VideoWithCoverUploadResult(
    val code: Int,
    val coverUrl: String = "",
    val url: String = ""
) {
    fun isSuccess(): Boolean = code == UploadResult.CODE_SUCCESS
}
