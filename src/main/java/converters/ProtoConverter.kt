/*
 * Converts protobuf messages to JSON text and back. Single messages go through protobuf
 * JsonFormat. A list is stored as a Gson JSON array whose elements are each message's own JSON
 * text, so usersToJson pairs with toUserList and membershipsToJson pairs with toMembershipList.
 * Media, Sticker and WebMessage are read through JsonUtils instead. Every reader returns null for
 * null or empty input; on bad input, protobuf readers keep partial data while JsonUtils readers
 * log and return null.
 */
package converters

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.protobuf.Message
import com.googlecode.protobuf.format.JsonFormat
import com.googlecode.protobuf.format.ProtobufFormatter
import com.maverick.base.proto.LobbyProto.FeedPB
import com.maverick.base.proto.LobbyProto.GroupPB
import com.maverick.base.proto.LobbyProto.MediaItemPB
import com.maverick.base.proto.LobbyProto.Membership
import com.maverick.base.proto.LobbyProto.RoomActivityPB
import com.maverick.base.proto.LobbyProto.UserPB
import com.maverick.base.proto.Media
import com.maverick.base.proto.Sticker
import com.maverick.base.proto.WebMessage
import com.maverick.base.util.JsonUtils
import com.maverick.base.util.LogUtil
import java.nio.charset.StandardCharsets

class ProtoConverter {
    /**
     * A null list gives the text "null", not a null String, and an empty list gives "[]". Two
     * memberships give ["{...}","{...}"], with one string per message.
     */
    fun membershipsToJson(list: List<Membership>?): String? {
        val jsonList = list?.map { messageToJson(it) }
        return stringListToJson(jsonList)
    }

    /**
     * Null in gives null out; any other message gives its JsonFormat text.
     */
    fun messageToJson(proto: Message?): String? {
        return proto?.let { JsonFormat().printToString(it) }
    }

    /**
     * Null or empty text gives null without parsing. Any Exception is logged at debug level and
     * also gives null, so callers cannot tell bad JSON from missing JSON.
     */
    fun toMedia(json: String?): Media? {
        return if (json.isNullOrEmpty()) { null } else {
            try {
                JsonUtils.fromJson(json, Media::class.java)
            } catch (e: Exception) {
                LogUtil.debug("Converters --- toMedia --- Error: ${e.message}")
                null
            }
        }
    }

    /**
     * Unlike toMedia, a parse failure does not give null. Malformed JSON yields a MediaItemPB that
     * holds only the fields read before the error, or a default instance.
     */
    fun toMediaItemPB(json: String?): MediaItemPB? {
        return if (json.isNullOrEmpty()) { null } else {
            MediaItemPB.newBuilder().also {
                try {
                    val formatter: ProtobufFormatter = JsonFormat()
                    formatter.merge(json.byteInputStream(StandardCharsets.UTF_8), it)
                } catch (e: Throwable) {
                    // Parse errors are ignored; whatever was merged so far is kept
                }
            }.build()
        }
    }

    /**
     * Reads the array written by membershipsToJson. A null or empty array gives null. Otherwise
     * there is one entry per element, in order, with null for each empty element. A malformed
     * outer array is not caught here, so its Gson exception reaches the caller.
     */
    fun toMembershipList(json: String?): List<Membership?>? {
        val membershipList = jsonToStringList(json)
        return if (membershipList.isNullOrEmpty()) { null } else {
            membershipList.map { json -> if (json.isNullOrEmpty()) { null } else {
                Membership.newBuilder().also {
                    try {
                        val formatter: ProtobufFormatter = JsonFormat()
                        formatter.merge(json.byteInputStream(StandardCharsets.UTF_8), it)
                    } catch (e: Throwable) {
                        // Parse errors are ignored; whatever was merged so far is kept
                    }
                }.build()
            }}
        }
    }

    /**
     * Same null and error handling as toMedia.
     */
    fun toSticker(json: String?): Sticker? {
        return if (json.isNullOrEmpty()) { null } else {
            try {
                JsonUtils.fromJson(json, Sticker::class.java)
            } catch (e: Exception) {
                LogUtil.debug("Converters --- toSticker --- Error: ${e.message}")
                null
            }
        }
    }

    /**
     * Counterpart of usersToJson: each element goes through toUserPB, so empty elements become
     * null and bad ones become partial UserPBs.
     */
    fun toUserList(json: String?): List<UserPB?>? {
        val userList = jsonToStringList(json)
        return if (userList.isNullOrEmpty()) { null } else {
            userList.map { toUserPB(it) }
        }
    }

    /**
     * Same rules as toMedia.
     */
    fun toWebMessage(json: String?): WebMessage? {
        return if (json.isNullOrEmpty()) { null } else {
            try {
                JsonUtils.fromJson(json, WebMessage::class.java)
            } catch (e: Exception) {
                LogUtil.debug("Converters --- toWebMessage --- Error: ${e.message}")
                null
            }
        }
    }

    /**
     * Same partial-parse behaviour as toMediaItemPB.
     */
    fun toFeedPB(json: String?): FeedPB? {
        return if (json.isNullOrEmpty()) { null } else {
            FeedPB.newBuilder().also {
                try {
                    val formatter: ProtobufFormatter = JsonFormat()
                    formatter.merge(json.byteInputStream(StandardCharsets.UTF_8), it)
                } catch (e: Throwable) {
                    // Parse errors are ignored; whatever was merged so far is kept
                }
            }.build()
        }
    }

    /**
     * Writes the same array-of-strings form as membershipsToJson, which toUserList reads back.
     */
    fun usersToJson(list: List<UserPB>?): String? {
        val jsonList = list?.map { messageToJson(it) }
        return stringListToJson(jsonList)
    }

    /**
     * Gson returns null for null input, and the list readers then return null.
     */
    fun jsonToStringList(json: String?): List<String>? {
        return Gson().fromJson(json, StringListToken().type)
    }

    /**
     * Elements are written as JSON strings, so each message's JSON is escaped inside the array
     * rather than nested as an object.
     */
    fun stringListToJson(list: List<String?>?): String? {
        return Gson().toJson(list)
    }

    /**
     * Same partial-parse behaviour as toMediaItemPB.
     */
    fun toGroupPB(json: String?): GroupPB? {
        return if (json.isNullOrEmpty()) { null } else {
            GroupPB.newBuilder().also {
                try {
                    val formatter: ProtobufFormatter = JsonFormat()
                    formatter.merge(json.byteInputStream(StandardCharsets.UTF_8), it)
                } catch (e: Throwable) {
                    // Parse errors are ignored; whatever was merged so far is kept
                }
            }.build()
        }
    }

    /**
     * Same partial-parse behaviour as toMediaItemPB; toUserList also calls this once for each
     * element.
     */
    fun toUserPB(json: String?): UserPB? {
        return if (json.isNullOrEmpty()) { null } else {
            UserPB.newBuilder().also {
                try {
                    val formatter: ProtobufFormatter = JsonFormat()
                    formatter.merge(json.byteInputStream(StandardCharsets.UTF_8), it)
                } catch (e: Throwable) {
                    // Parse errors are ignored; whatever was merged so far is kept
                }
            }.build()
        }
    }

    /**
     * Same partial-parse behaviour as toMediaItemPB.
     */
    fun toRoomActivityPB(json: String?): RoomActivityPB? {
        return if (json.isNullOrEmpty()) { null } else {
            RoomActivityPB.newBuilder().also {
                try {
                    val formatter: ProtobufFormatter = JsonFormat()
                    formatter.merge(json.byteInputStream(StandardCharsets.UTF_8), it)
                } catch (e: Throwable) {
                    // Parse errors are ignored; whatever was merged so far is kept
                }
            }.build()
        }
    }

    /**
     * Subclassing TypeToken keeps List<String> available at runtime despite erasure, so
     * jsonToStringList can ask Gson for a list of strings.
     */
    class StringListToken: TypeToken<List<String>>()
}
