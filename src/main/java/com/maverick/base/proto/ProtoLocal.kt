/*
 * Defines top-level Int constants naming message type codes, one per kind of chat, room, call,
 * media and group event, for code that checks a message's numeric type. They are plain const vals
 * rather than an enum, so they compare directly with raw Int fields and work as when-branch
 * labels. The numbering is sparse, with gaps between several runs, so the values cannot be treated
 * as a dense range or used as array indexes.
 */
package com.maverick.base.proto

/**
 * Zero is the NONE code, the same value an Int type field such as WebMessage.type starts with, so
 * an unassigned type reads as NONE.
 */
const val MESSAGE_TYPE_NONE_VALUE                                     = 0
/**
 * Codes 1 through 26 run without gaps; each later block below skips some numbers.
 */
const val MESSAGE_TYPE_TEXT_VALUE                                     = 1
const val MESSAGE_TYPE_JOIN_VALUE                                     = 2
const val MESSAGE_TYPE_KICKED_VALUE                                   = 3
const val MESSAGE_TYPE_LEAVE_VALUE                                    = 4
const val MESSAGE_TYPE_CHANGE_SEAT_VALUE                              = 5
const val MESSAGE_TYPE_INVITE_CODE_UPDATE_VALUE                       = 6
const val MESSAGE_TYPE_ROOM_JOIN_LOCK_UPDATE_VALUE                    = 7
const val MESSAGE_TYPE_INVITE_USER_GAME_VALUE                         = 8
const val MESSAGE_TYPE_ROOM_BACKGROUND_UPDATE_VALUE                   = 9
const val MESSAGE_TYPE_GAME_USERNAME_UPDATE_VALUE                     = 10
const val MESSAGE_TYPE_ROOM_SHARE_VALUE                               = 11
const val MESSAGE_TYPE_ROOM_UPDATE_VALUE                              = 12
const val MESSAGE_TYPE_WEB_VALUE                                      = 13
const val MESSAGE_TYPE_GIF_VALUE                                      = 14
const val MESSAGE_TYPE_VOICE_VALUE                                    = 15
const val MESSAGE_TYPE_TYPING_VALUE                                   = 16
const val MESSAGE_TYPE_VIDEO_SYNC_VALUE                               = 17
const val MESSAGE_TYPE_VIDEO_RECOMMEND_VALUE                          = 18
const val MESSAGE_TYPE_READ_CHAT_VALUE                                = 19
const val MESSAGE_TYPE_CHAT_USER_LEFT_VALUE                           = 20
const val MESSAGE_TYPE_GROUP_USER_JOINED_VALUE                        = 21
const val MESSAGE_TYPE_GROUP_USER_KICKED_VALUE                        = 22
const val MESSAGE_TYPE_SYSTEM_VALUE                                   = 23
const val MESSAGE_TYPE_GROUP_USER_PROMOTED_VALUE                      = 24
const val MESSAGE_TYPE_GROUP_USER_DEMOTED_VALUE                       = 25
const val MESSAGE_TYPE_INVITE_GROUP_USER_VALUE                        = 26
/**
 * Numbering jumps here: 27 and 28 are not defined, and 30 to 33 are skipped before the call codes
 * at 34.
 */
const val MESSAGE_TYPE_DISMISS_VALUE                                  = 29
const val MESSAGE_TYPE_ANSWER_ROOM_CALL_VALUE                         = 34
const val MESSAGE_TYPE_DECLINE_ROOM_CALL_VALUE                        = 35
const val MESSAGE_TYPE_ROOM_REQUEST_VALUE                             = 36
const val MESSAGE_TYPE_ROOM_REQUEST_OK_VALUE                          = 37
const val MESSAGE_TYPE_CANCEL_VOIP_CALL_VALUE                         = 38
const val MESSAGE_TYPE_ROOM_REQUEST_BUSY_VALUE                        = 39
/**
 * 40 is skipped; the track and call-user codes continue from 41 through the media codes at 52.
 */
const val MESSAGE_TYPE_TRACK_SYNC_VALUE                               = 41
const val MESSAGE_TYPE_TRACK_RECOMMEND_VALUE                          = 42
const val MESSAGE_TYPE_CALL_USER_CONNECT_VALUE                        = 43
const val MESSAGE_TYPE_CALL_USER_DISCONNECTED_VALUE                   = 44
const val MESSAGE_TYPE_CALL_USER_REJECTED_VALUE                       = 45
const val MESSAGE_TYPE_MEDIA_ITEM_ADD_TO_QUEUE_VALUE                  = 46
const val MESSAGE_TYPE_MEDIA_ITEM_ADD_TO_SUGGESTED_VALUE              = 47
const val MESSAGE_TYPE_MEDIA_ITEM_REMOVE_FROM_QUEUE_VALUE             = 48
const val MESSAGE_TYPE_MEDIA_ITEM_REMOVE_FROM_SUGGESTED_VALUE         = 49
const val MESSAGE_TYPE_MEDIA_ITEM_CLEAR_QUEUE_VALUE                   = 50
const val MESSAGE_TYPE_MEDIA_ITEM_CLEAR_SUGGESTED_VALUE               = 51
const val MESSAGE_TYPE_MEDIA_SYNC_VALUE                               = 52
/**
 * 53 is not defined, so 54 follows 52 directly.
 */
const val MESSAGE_TYPE_SCREEN_SHARING_END_VALUE                       = 54
const val MESSAGE_TYPE_ROOM_ACTIVITY_VALUE                            = 55
const val MESSAGE_TYPE_DELETE_MESSAGE_VALUE                           = 56
const val MESSAGE_TYPE_KNOCK_APPLY_VALUE                              = 57
const val MESSAGE_TYPE_KNOCK_APPLY_CONFIRM_VALUE                      = 58
/**
 * 59 to 61 are unused before 62, so a lookup keyed on these values must tolerate missing numbers.
 */
const val MESSAGE_TYPE_ASK_TO_OPEN_CAMERA_VALUE                       = 62
const val MESSAGE_TYPE_ASK_TO_SPEAK_VALUE                             = 63
const val MESSAGE_TYPE_CHEERS_VALUE                                   = 64
const val MESSAGE_TYPE_DELETE_CHAT_THREAD_VALUE                       = 65
/**
 * The group alteration codes sit in a separate block starting at 6001, far above the other codes,
 * so a range check over the low values, such as 0..65, does not cover them.
 */
const val MESSAGE_TYPE_ALTER_GROUP_NAME_VALUE                         = 6001
const val MESSAGE_TYPE_ALTER_GROUP_DESCRIPTION_VALUE                  = 6002
const val MESSAGE_TYPE_ALTER_GROUP_PROFILE_PIC_VALUE                  = 6003
const val MESSAGE_TYPE_ALTER_GROUP_BACKGROUND_VALUE                   = 6004
