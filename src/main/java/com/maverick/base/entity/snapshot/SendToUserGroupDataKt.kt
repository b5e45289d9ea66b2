/*
 * Converts between the proto Sticker model and the flat SendToStickerData in both directions.
 * JvmName fixes the class name Java callers use for these top-level functions.
 */
@file:JvmName("SendToUserGroupDataKt")

package com.maverick.base.entity.snapshot

import com.maverick.base.proto.Sticker
import com.maverick.base.proto.StickerOrigin
import com.maverick.base.proto.StickerThumb

/**
 * A missing origin or thumb turns into empty strings and zero sizes. For example, a Sticker with a
 * null thumb gives four empty thumb strings and 0 for both thumb dimensions.
 */
fun Sticker.toSendToStickerData(): SendToStickerData =
    SendToStickerData(
        id = id,
        stickerOriginGif = origin?.gif.orEmpty(),
        stickerOriginWebp = origin?.webp.orEmpty(),
        stickerOriginH = origin?.h?:0,
        stickerOriginW = origin?.w?:0,
        stickerThumbGif = thumb?.gif.orEmpty(),
        stickerThumbGifStill = thumb?.gifStill.orEmpty(),
        stickerThumbWebp = thumb?.webp.orEmpty(),
        stickerThumbWebpStill = thumb?.webpStill.orEmpty(),
        stickerThumbH = thumb?.h?:0,
        stickerThumbW = thumb?.w?:0
    )

/**
 * Always builds non-null origin and thumb objects, even from default data. The still-image thumb
 * fields stickerThumbGifStill and stickerThumbWebpStill are not passed into StickerThumb here.
 */
fun SendToStickerData.toSticker(): Sticker =
    Sticker(
        id = id,
        origin = StickerOrigin(
            gif = stickerOriginGif,
            webp = stickerOriginWebp,
            h = stickerOriginH,
            w = stickerOriginW
        ),
        thumb = StickerThumb(
            gif = stickerThumbGif,
            webp = stickerThumbWebp,
            h = stickerThumbH,
            w = stickerThumbW
        )
    )
