/*
 * Bundles the rear and front cover and video URLs with source and poster details. The Parcelize
 * plugin generates its Parcelable code.
 */
package com.maverick.base.entity.peek

import android.os.Parcelable

import com.maverick.base.entity.chat.SimpleChat
import com.maverick.base.modules.peek_ui.FromSourceEnum

import kotlinx.parcelize.Parcelize

/**
 * Only the first five properties need values. caption is the sole mutable property.
 */
@Parcelize
data class PeekPreviewBean(
    val fromSource: FromSourceEnum,
    val rearCoverUrl: String,
    val rearVideoUrl: String,
    val frontCoverUrl: String,
    val frontVideoUrl: String,
    val rollCallId: String = "",
    val isLate: Boolean = false,
    var caption: String = "",
    val nickName: String = "",
    val userAvatar: String = "",
    val userId: String = "",
    val rollCallType: Int = 0,
    val simpleChat: SimpleChat = SimpleChat()
) : Parcelable
