/*
 * Instagram sticker kinds; shares store the ordinal, so the order matters.
 */
package com.maverick.base.entity

enum class ShareInstagramStickerType {
    DEFAULT, VOTE_START, VOTE_RESULT
}
