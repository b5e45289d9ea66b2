/*
 * Adds boolean checks on FromSourceEnum that group its constants by flow. The JvmName annotation
 * fixes the Java class name, so Java calls these getters statically on IPeekUIProviderKt.
 */
@file:JvmName("IPeekUIProviderKt")

package com.maverick.base.modules.peek_ui

val FromSourceEnum.isFromChatReply
    get() = this == FromSourceEnum.FROM_SOURCE_CHAT_REPLY
/**
 * Matches only FROM_SOURCE_ROLL_CALL_SEED_TO, not FROM_SOURCE_PEEK_SEED_TO.
 */
val FromSourceEnum.isFromPeekSendTo
    get() = this == FromSourceEnum.FROM_SOURCE_ROLL_CALL_SEED_TO
val FromSourceEnum.isFromPopupParty
    get() = this == FromSourceEnum.FROM_SOURCE_POPUP_PARTY
/**
 * Covers both the old and the new peek source.
 */
val FromSourceEnum.isFromPeek
    get() = this == FromSourceEnum.FROM_SOURCE_PEEK || this == FromSourceEnum.FROM_SOURCE_NEW_PEEK
val FromSourceEnum.isFromExplore
    get() = this == FromSourceEnum.FROM_SOURCE_EXPLORE
/**
 * True for four constants: both send-to sources, popup party and auto photo send.
 */
val FromSourceEnum.isFromSourceSendTo
    get() = this == FromSourceEnum.FROM_SOURCE_ROLL_CALL_SEED_TO
            || this == FromSourceEnum.FROM_SOURCE_PEEK_SEED_TO
            || this == FromSourceEnum.FROM_SOURCE_POPUP_PARTY
            || this == FromSourceEnum.FROM_SOURCE_AUTO_PHOTO_SEND

val FromSourceEnum.isFromAutoPhotoSendTo
    get() = this == FromSourceEnum.FROM_SOURCE_AUTO_PHOTO_SEND
/**
 * Matches only FROM_SOURCE_PEEK, unlike isFromPeek.
 */
val FromSourceEnum.isFromOldPeek
    get() = this == FromSourceEnum.FROM_SOURCE_PEEK
