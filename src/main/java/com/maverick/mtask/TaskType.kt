/*
 * Defines the integer type codes as compile-time constants in a companion object, so callers read
 * them as TaskType.NAME without creating an instance. The class has no other members, and each
 * constant is a plain Int, with nothing else attached to it.
 */
package com.maverick.mtask

class TaskType {

    /**
     * Kotlin inlines const val values into calling code, so any code that uses one must be
     * recompiled after a value here changes.
     */
    companion object {
        const val TEXT_CHAT_TYPE = 1
        const val LOCK_ROOM_TYPE = 2
        const val SHARE_ROOM_TYPE = 3
        const val VOICE_CHAT_TYPE = 1003
        const val GIF_CHAT_TYPE = 1002
        const val TYPING_CHAT_TYPE = 1004
        const val VIDEO_SYNC_TYPE = 1005
        const val VIDEO_RECOMMEND_TYPE = 1006
        const val READ_CHAT_TYPE = 1007
        const val CHAT_USER_LEFT_TYPE = 1008
        const val ROOM_CALL_DECLINED_TYPE = 1009
        const val ROOM_CALL_ANSWERED_TYPE = 1010
        const val ROOM_CALL_CANCELED_TYPE = 1011
        const val ROOM_REQUEST_OK_TYPE = 1012
        const val ROOM_REQUEST_BUSY_TYPE = 1013
        const val SOUND_CLOUD_RECOMMEND_TYPE = 1014
        const val SOUND_CLOUD_SYNC_TYPE = 1015
        const val END_SCREEN_SHARING = 1016
        const val IMAGE_CHAT_TYPE = 1017
        const val VIDEO_CHAT_TYPE = 1018
        const val IMAGE_GIF_CHAT_TYPE = 1019
        const val IMAGE_GROUP_PHOTO_TYPE = 1020
        const val IMAGE_SNAP_CHAT_TYPE = 1021
        const val VIDEO_NO_UPLOAD_CHAT_TYPE = 1025
        const val MESSAGE_NEW_PEEK_TYPE = 1030
        const val MESSAGE_REPLY_FEED_TYPE = 1032
        /**
         * The constants are not listed in numeric order. Every value in this object is distinct,
         * so a new code must avoid all of them, including these.
         */
        const val IMAGE_NO_UPLOAD_IMAGE_GROUP_PHOTO_TYPE = 1023
        const val IMAGE_NO_UPLOAD_CHAT_TYPE = 1024
        const val IMAGE_NO_UPLOAD_SNAP_CHAT_TYPE = 1022
        const val IMAGE_NO_UPLOAD_GIF_CHAT_TYPE = 1026
        const val MESSAGE_PEEK_TYPE = 1027
        const val MESSAGE_PEEK_NO_UPLOAD_TYPE = 1028
        const val MESSAGE_NEW_PEEK_NO_UPLOAD_TYPE = 1031
        const val MESSAGE_REPLY_ROLL_CALL_TYPE = 1029
    }
}
