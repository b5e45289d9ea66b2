/*
 * Wraps a LobbyProto.HttpResponsePB and supplies request path constants plus helpers that turn a
 * ByteString payload into specific lobby protobuf messages. Each helper calls the generated
 * parseFrom for one message type and returns null if parsing throws. Callers therefore check for
 * null rather than catch exceptions.
 */
package com.maverick.base.event.bulk

import com.google.protobuf.ByteString
import com.maverick.base.proto.LobbyProto

data class BulkCommonEvent(val data: LobbyProto.HttpResponsePB) {

    /**
     * The path constants are plain strings. Nothing here links a path to a parse helper, so
     * picking the right parser for a response is left to the caller.
     */
    companion object {
        const val GAMELIST = "/room/GameList"
        const val GETABTESTFLAGS = "/user/GetABTestFlags"
        const val GETANNOUNCEMENT = "/user/GetAnnouncement"
        const val WEBGETASSETS = "/web/GetAssets"

        fun getAnnouncementResponse(content: ByteString): LobbyProto.AnnouncementPB? {
            return try {
                // Catching Exception turns malformed bytes into null. An empty ByteString still
                // parses, into a default instance, so empty input does not yield null.
                LobbyProto.AnnouncementPB.parseFrom(content)
            } catch (e: Exception) {
                null
            }
        }

        fun getUserActivityListResponse(content: ByteString): LobbyProto.UserActivityListPB? {
            return try {
                LobbyProto.UserActivityListPB.parseFrom(content)
            } catch (e: Exception) {
                null
            }
        }

        fun getGameListResponse(content: ByteString): LobbyProto.GameListPB? {
            return try {
                LobbyProto.GameListPB.parseFrom(content)
            } catch (e: Exception) {
                null
            }
        }

        fun getGroupListResponse(content: ByteString): LobbyProto.GroupList? {
            return try {
                LobbyProto.GroupList.parseFrom(content)
            } catch (e: Exception) {
                null
            }
        }

        fun getEnumResponse(content: ByteString): LobbyProto.EnumResponse? {
            return try {
                LobbyProto.EnumResponse.parseFrom(content)
            } catch (e: Exception) {
                null
            }
        }

        fun getCommunityResponse(content: ByteString): LobbyProto.BannerListPB? {
            return try {
                LobbyProto.BannerListPB.parseFrom(content)
            } catch (e: Exception) {
                null
            }
        }
    }
}
