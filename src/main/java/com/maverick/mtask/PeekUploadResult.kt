/*
 * Bundles the source, audio, preview and bgm upload results together.
 */
package com.maverick.mtask

import com.maverick.base.upload.UploadResult

data class PeekUploadResult(
    val sourceResult: UploadResult,
    val audioResult: UploadResult,
    val previewResult: UploadResult,
    val bgmResult: UploadResult,
)
