/*
 * Event whose actionType is meant to hold FAV_STICKER (0) or UNFAV_STICKER (1).
 */
package com.maverick.base.event

data class GifStickerHandleEvent(
    val actionType: Int
) {
    companion object {
        const val FAV_STICKER = 0
        const val UNFAV_STICKER = 1
    }
}
