/*
 * Checks that protobuf payloads keep their values when the app parses and merges them. A GroupList
 * is serialized to a ByteString and read back through BulkCommonEvent.getGroupListResponse, which
 * returns null for bytes it cannot parse. UserPBMerger.mergeUserPB lays an update over a cached
 * user.
 */
package com.maverick.base.proto

import com.google.protobuf.ByteString
import com.maverick.base.event.bulk.BulkCommonEvent
import com.maverick.base.proto.LobbyProto.GroupList
import com.maverick.base.proto.LobbyProto.GroupPB
import com.maverick.base.proto.LobbyProto.UserPB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The server's protobuf payloads, as the app's own parsers and mergers read them. */
class LobbyProtoTest {

    @Test
    fun groupListOfABulkResponseSurvivesTheWire() {
        // One group with a manager and a member covers a repeated string field and a nested
        // message list, and both must come back intact.
        val sent = GroupList.newBuilder()
            .addGroups(
                GroupPB.newBuilder().setGroupId("g1").setName("Band").setMemberCount(2)
                    .addManagers("u2").addMembers(UserPB.newBuilder().setUid("u1").setNickname("Ann"))
            ).build()
        val got = BulkCommonEvent.getGroupListResponse(sent.toByteString())
        // Protobuf messages compare by field values, so this equality means every field parsed
        // back as it was sent.
        assertEquals(sent, got)
        // The assert above already fails on a null result, so got!! cannot throw here.
        assertEquals(listOf("u2"), got!!.groupsList[0].managersList)
        assertEquals("Ann", got.groupsList[0].membersList[0].nickname)
    }

    @Test
    fun unreadablePayloadGivesNull() {
        // field 1, length 5, but only one byte follows
        assertNull(BulkCommonEvent.getGroupListResponse(ByteString.copyFrom(byteArrayOf(0x0a, 0x05, 0x01))))
    }

    @Test
    fun laterUserFieldsOverrideAndTheRestStays() {
        val cached = UserPB.newBuilder().setUid("u1").setNickname("Ann").setProfilePhoto("a.png").build()
        // The update sets only the nickname; uid and photo are unset in it, so the merged user
        // must keep the cached values for them.
        val update = UserPB.newBuilder().setNickname("Anna").build()
        val merged = UserPBMerger.mergeUserPB(cached, update)
        assertEquals("u1", merged.uid)
        assertEquals("Anna", merged.nickname)
        assertEquals("a.png", merged.profilePhoto)
    }
}
