/*
 * Describes a saved sticker image by its path and pixel size, with a mutable loaded flag.
 */
package com.maverick.fsharethird.shares

data class SnapStickerInfo(
    val localPath: String,
    val width: Int,
    val height: Int
) {
    @JvmField
    var loaded = false
}
