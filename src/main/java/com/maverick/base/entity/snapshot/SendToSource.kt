/*
 * Lists where a send-to flow can start. The SendToDataEntity predicates group these values; for
 * example, five of the FORWARD entries count as forward sources, but FORWARD_PEEK_TO_CHAT does
 * not.
 */
package com.maverick.base.entity.snapshot

enum class SendToSource {
    DEFAULT,
    HOME_PEEK,
    CHAT_WIN_PEEK,
    CHAT_DM_DIALOG_PEEK,
    CHAT_THREAD_PEEK,
    GAME_ROOM_PHOTO_SHARE_IMAGE_TO_CHAT,
    GAME_ROOM_PHOTO_SHARE_VIDEO_TO_CHAT,
    SYSTEM_SHEET_VIDEO_TO_CHAT,
    SYSTEM_SHEET_IMAGE_TO_CHAT,
    SYSTEM_SHEET_TEXT_TO_CHAT,
    FORWARD_IMAGE_TO_CHAT,
    FORWARD_GIF_IMAGE_TO_CHAT,
    FORWARD_VIDEO_TO_CHAT,
    FORWARD_PEEK_TO_CHAT,
    FORWARD_GIF_TO_CHAT,
    FORWARD_TEXT_TO_CHAT,
    ROLL_CALL,
    POPUP_PARTY_ROOM,
    POPUP_PARTY_UNLOCK,
    GAME_ROOM_PHOTO_SHARE_LOCAL_VIDEO_TO_CHAT,
    FORWARD_FEED_VIDEO_TO_CHAT,
}
