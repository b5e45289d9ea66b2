/*
 * Checks RoomCallPushData only through its public surface. A Parcel write and read must give back
 * an equal object, both with and without the optional group and user type. Validity and catch-up
 * kind follow from the fields, and the popup time-limit text follows from the group.
 */
package com.maverick.common.call.data

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An incoming room call pushed to this device: handed between screens as a Parcelable, checked before it rings. */
@RunWith(RobolectricTestRunner::class)
class RoomCallPushDataTest {

    /**
     * Builds a push whose defaults make a valid call: a non-blank uid and room id, the current
     * time, and a null user type, catch-up id and group. Each test then changes only the field it
     * checks.
     */
    private fun push(
        uid: String = "u1",
        roomId: String = "r1",
        userType: Int? = null,
        catchUpId: String? = null,
        group: RoomCallPushData.Group? = null,
        timestamp: Long = System.currentTimeMillis(),
    ) = RoomCallPushData(
        message = "Ann is calling",
        user = RoomCallPushData.User(uid, null, userType, "Ann", null, RoomCallPushData.CatchUpCall(true, 3)),
        room = RoomCallPushData.Room(roomId, false, null, catchUpId, false),
        group = group,
        isVideo = true,
        timestamp = timestamp,
    )

    /**
     * Writes the push into a pooled Parcel and rewinds the read position to zero before CREATOR
     * reads it, since reading from the write position would find no data. The parcel is recycled
     * once the copy is built.
     */
    private fun roundTrip(data: RoomCallPushData): RoomCallPushData {
        val parcel = Parcel.obtain()
        data.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return RoomCallPushData.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun survivesTheParcelWithAndWithoutOptionalParts() {
        val withGroup = push(userType = 1, catchUpId = "c9", group = RoomCallPushData.Group("Band", "g1", "p", 5, 2, 60))
        assertEquals(withGroup, roundTrip(withGroup))
        val bare = push()
        val back = roundTrip(bare)
        assertEquals(bare, back)
        // The nullable parts are checked on their own, so a failure names the field that did not
        // come back as null.
        assertEquals(null, back.group)
        assertEquals(null, back.user.userType)
    }

    @Test
    fun ringsOnlyForAFreshPushWithUserAndRoom() {
        assertTrue(push().isValid)
        // An empty uid and a room id of only a space each make the push invalid.
        assertFalse(push(uid = "").isValid)
        assertFalse(push(roomId = " ").isValid)
        // A push from two hours ago is invalid; this test does not pin where the cut-off between
        // fresh and stale lies.
        assertFalse(push(timestamp = System.currentTimeMillis() - 2 * 3600_000L).isValid)
    }

    @Test
    fun catchUpKindFollowsUserType() {
        // With a catch-up id, a null user type reads as a one-on-one user and user type 1 as a
        // one-on-one contact. User type 1 without a catch-up id is not a one-on-one party.
        assertTrue(push(catchUpId = "c1").is1On1User)
        assertTrue(push(catchUpId = "c1", userType = 1).is1On1Contact)
        assertFalse(push(userType = 1).is1On1Party)
        // A group whose last constructor argument is 60 gives the text 1min, while no group gives
        // an empty string.
        assertEquals("1min", push(group = RoomCallPushData.Group("B", "g", "p", 1, 1, 60)).popupPartyTimeLimitAmp)
        assertEquals("", push().popupPartyTimeLimitAmp)
    }
}
