/*
 * Maps chat, room and call event kinds to integer wire codes and back. Each constant carries its
 * code in value. fromValue turns an incoming code into a constant, first through explicit arms and
 * then through a scan, so callers always get a non-null result. Codes are declared out of numeric
 * order and partly in hex, so neither ordinal nor position in values() follows value.
 */
package com.maverick.base.proto

import androidx.annotation.Keep

@Keep
enum class MessageType(val value: Int) {
    /**
     * fromValue also returns this constant for any undeclared code, so code 0 and an unknown code
     * look the same to callers.
     */
    MESSAGE_TYPE_NONE(0),
    MESSAGE_TYPE_TEXT(1),
    MESSAGE_TYPE_JOIN(2),
    MESSAGE_TYPE_KICKED(3),
    MESSAGE_TYPE_LEAVE(4),
    /**
     * DISMISS is declared fifth with code 29, so its ordinal is 5 while its value is 29, and
     * CHANGE_SEAT below has ordinal 6 but value 5.
     */
    MESSAGE_TYPE_DISMISS(29),
    MESSAGE_TYPE_CHANGE_SEAT(5),
    MESSAGE_TYPE_INVITE_CODE_UPDATE(6),
    MESSAGE_TYPE_ROOM_JOIN_LOCK_UPDATE(7),
    MESSAGE_TYPE_INVITE_USER_GAME(8),
    MESSAGE_TYPE_ROOM_BACKGROUND_UPDATE(9),
    MESSAGE_TYPE_GAME_USERNAME_UPDATE(10),
    MESSAGE_TYPE_ROOM_SHARE(11),
    MESSAGE_TYPE_ROOM_UPDATE(12),
    /**
     * From here most codes are written in hex: 0xd is 13, which matches the decimal arm 13 in
     * fromValue.
     */
    MESSAGE_TYPE_WEB(0xd),
    MESSAGE_TYPE_GIF(0xe),
    MESSAGE_TYPE_VOICE(0xf),
    MESSAGE_TYPE_TYPING(0x10),
    MESSAGE_TYPE_VIDEO_SYNC(0x11),
    MESSAGE_TYPE_VIDEO_RECOMMEND(0x12),
    MESSAGE_TYPE_READ_CHAT(0x13),
    MESSAGE_TYPE_CHAT_USER_LEFT(0x14),
    MESSAGE_TYPE_GROUP_USER_JOINED(0x15),
    MESSAGE_TYPE_GROUP_USER_KICKED(0x16),
    MESSAGE_TYPE_SYSTEM(0x17),
    MESSAGE_TYPE_GROUP_USER_PROMOTED(0x18),
    MESSAGE_TYPE_GROUP_USER_DEMOTED(0x19),
    MESSAGE_TYPE_INVITE_GROUP_USER(0x1a),
    MESSAGE_TYPE_ROOM_SPEAK_APPLY(0x1b),
    MESSAGE_TYPE_INVITE_ROOM_USER_SPEAK(0x1c),
    /**
     * 0x1d, which is 29, is missing from this run because it belongs to DISMISS near the top. 0x20
     * is listed before 0x1f, but only value matters for lookups.
     */
    MESSAGE_TYPE_IGNORE_ROOM_SPEAK_APPLY(0x1e),
    MESSAGE_TYPE_ALERT(0x20),
    MESSAGE_TYPE_INVITATION_APPROVAL(0x1f),
    MESSAGE_TYPE_ROOM_SPEAK_APPLY_AGGREGATION(0x21),
    MESSAGE_TYPE_ANSWER_ROOM_CALL(0x22),
    MESSAGE_TYPE_DECLINE_ROOM_CALL(0x23),
    MESSAGE_TYPE_CANCEL_VOIP_CALL(0x26),
    MESSAGE_TYPE_CALL_USER_CONNECT(0x2b),
    MESSAGE_TYPE_CALL_USER_DISCONNECTED(0x2c),
    MESSAGE_TYPE_CALL_USER_REJECTED(0x2d),
    MESSAGE_TYPE_PERMISSION_REQUEST(0x28),
    MESSAGE_TYPE_REDIRECT(0x35),
    MESSAGE_TYPE_GROUP_PHOTO(0x3b),
    MESSAGE_TYPE_GROUP_PHOTO_COUNTDOWN(0x3c),
    MESSAGE_TYPE_GROUP_PHOTO_COUNTDOWN_V2(0x42),
    MESSAGE_TYPE_GROUP_PHOTO_COUNTDOWN_V3(0x43),
    MESSAGE_TYPE_ROOM_ALERT(0x3d),
    MESSAGE_TYPE_POKE(0x44),
    /**
     * 0x1771 through 0x1774 are 6001 through 6004, which fromValue matches with explicit decimal
     * arms.
     */
    MESSAGE_TYPE_ALTER_GROUP_NAME(0x1771),
    MESSAGE_TYPE_ALTER_GROUP_DESCRIPTION(0x1772),
    MESSAGE_TYPE_ALTER_GROUP_PROFILE_PIC(0x1773),
    MESSAGE_TYPE_ALTER_GROUP_BACKGROUND(0x1774),
    MESSAGE_TYPE_ROOM_REQUEST(0x24),
    MESSAGE_TYPE_ROOM_REQUEST_OK(0x25),
    MESSAGE_TYPE_ROOM_REQUEST_BUSY(0x27),
    MESSAGE_TYPE_TRACK_SYNC(0x29),
    MESSAGE_TYPE_TRACK_RECOMMEND(0x2a),
    MESSAGE_TYPE_MEDIA_ITEM_ADD_TO_QUEUE(0x2e),
    MESSAGE_TYPE_MEDIA_ITEM_ADD_TO_SUGGESTED(0x2f),
    MESSAGE_TYPE_MEDIA_ITEM_REMOVE_FROM_QUEUE(0x30),
    MESSAGE_TYPE_MEDIA_ITEM_REMOVE_FROM_SUGGESTED(0x31),
    MESSAGE_TYPE_MEDIA_ITEM_CLEAR_QUEUE(0x32),
    MESSAGE_TYPE_MEDIA_ITEM_CLEAR_SUGGESTED(0x33),
    MESSAGE_TYPE_MEDIA_SYNC(0x34),
    MESSAGE_TYPE_SCREEN_SHARING_END(0x36),
    MESSAGE_TYPE_ROOM_ACTIVITY(0x37),
    MESSAGE_TYPE_DELETE_MESSAGE(0x38),
    MESSAGE_TYPE_KNOCK_APPLY(0x39),
    MESSAGE_TYPE_KNOCK_APPLY_CONFIRM(0x3a),
    MESSAGE_TYPE_ASK_TO_OPEN_CAMERA(0x3e),
    MESSAGE_TYPE_ASK_TO_SPEAK(0x3f),
    MESSAGE_TYPE_CHEERS(0x40),
    MESSAGE_TYPE_DELETE_CHAT_THREAD(0x41);

    companion object {
        /**
         * Maps a wire code to a constant. A declared code without an arm is found by its value;
         * only an undeclared code comes back as MESSAGE_TYPE_NONE.
         */
        fun fromValue(value: Int): MessageType {
            // The explicit arms cover only some codes. Each returns the constant whose value
            // equals its code, so every arm gives the same answer the else scan would give.
            return when (value) {
                0 -> MESSAGE_TYPE_NONE
                1 -> MESSAGE_TYPE_TEXT
                2 -> MESSAGE_TYPE_JOIN
                3 -> MESSAGE_TYPE_KICKED
                4 -> MESSAGE_TYPE_LEAVE
                5 -> MESSAGE_TYPE_CHANGE_SEAT
                6 -> MESSAGE_TYPE_INVITE_CODE_UPDATE
                7 -> MESSAGE_TYPE_ROOM_JOIN_LOCK_UPDATE
                8 -> MESSAGE_TYPE_INVITE_USER_GAME
                9 -> MESSAGE_TYPE_ROOM_BACKGROUND_UPDATE
                10 -> MESSAGE_TYPE_GAME_USERNAME_UPDATE
                11 -> MESSAGE_TYPE_ROOM_SHARE
                12 -> MESSAGE_TYPE_ROOM_UPDATE
                13 -> MESSAGE_TYPE_WEB
                14 -> MESSAGE_TYPE_GIF
                15 -> MESSAGE_TYPE_VOICE
                16 -> MESSAGE_TYPE_TYPING
                17 -> MESSAGE_TYPE_VIDEO_SYNC
                18 -> MESSAGE_TYPE_VIDEO_RECOMMEND
                19 -> MESSAGE_TYPE_READ_CHAT
                20 -> MESSAGE_TYPE_CHAT_USER_LEFT
                21 -> MESSAGE_TYPE_GROUP_USER_JOINED
                22 -> MESSAGE_TYPE_GROUP_USER_KICKED
                23 -> MESSAGE_TYPE_SYSTEM

                // Codes 24, 25, 27 and 28 have no arm and fall to the else scan. It still finds
                // GROUP_USER_PROMOTED, GROUP_USER_DEMOTED, ROOM_SPEAK_APPLY and
                // INVITE_ROOM_USER_SPEAK.
                26 -> MESSAGE_TYPE_INVITE_GROUP_USER
                29 -> MESSAGE_TYPE_DISMISS

                34 -> MESSAGE_TYPE_ANSWER_ROOM_CALL
                35 -> MESSAGE_TYPE_DECLINE_ROOM_CALL
                36 -> MESSAGE_TYPE_ROOM_REQUEST
                38 -> MESSAGE_TYPE_CANCEL_VOIP_CALL

                43 -> MESSAGE_TYPE_CALL_USER_CONNECT
                44 -> MESSAGE_TYPE_CALL_USER_DISCONNECTED
                45 -> MESSAGE_TYPE_CALL_USER_REJECTED

                // The arms here are not in numeric order: 41 and 42 follow 45, and 53 follows 55.
                // A when takes the first arm that matches, so order has no effect while no code
                // repeats.
                41 -> MESSAGE_TYPE_TRACK_SYNC
                42 -> MESSAGE_TYPE_TRACK_RECOMMEND
                46 -> MESSAGE_TYPE_MEDIA_ITEM_ADD_TO_QUEUE
                48 -> MESSAGE_TYPE_MEDIA_ITEM_REMOVE_FROM_QUEUE
                54 -> MESSAGE_TYPE_SCREEN_SHARING_END
                55 -> MESSAGE_TYPE_ROOM_ACTIVITY
                53 -> MESSAGE_TYPE_REDIRECT
                56 -> MESSAGE_TYPE_DELETE_MESSAGE


                57 -> MESSAGE_TYPE_KNOCK_APPLY
                58 -> MESSAGE_TYPE_KNOCK_APPLY_CONFIRM

                62 -> MESSAGE_TYPE_ASK_TO_OPEN_CAMERA
                63 -> MESSAGE_TYPE_ASK_TO_SPEAK
                64 -> MESSAGE_TYPE_CHEERS
                65 -> MESSAGE_TYPE_DELETE_CHAT_THREAD
                6001 -> {
                    MESSAGE_TYPE_ALTER_GROUP_NAME
                }
                6002 -> MESSAGE_TYPE_ALTER_GROUP_DESCRIPTION
                6003 -> MESSAGE_TYPE_ALTER_GROUP_PROFILE_PIC
                6004 -> MESSAGE_TYPE_ALTER_GROUP_BACKGROUND
                else -> {
                    // This is the fallback. It scans values() in declaration order for a matching
                    // value. For example, 0x44 (68) has no arm and yields MESSAGE_TYPE_POKE, while
                    // 7000 matches nothing and yields MESSAGE_TYPE_NONE. Each call builds a fresh
                    // values() array.
                    values().firstOrNull { it.value == value } ?: MESSAGE_TYPE_NONE
                }
            }
        }
    }
}
