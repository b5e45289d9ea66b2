/*
 * Stores one admin of one group as a Room row whose key joins uid and group id. toUser turns the
 * row into a User, preferring the object that AppUserManager's cache holds for uid and falling
 * back to the row's own profile fields.
 */
package com.maverick.base.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.maverick.base.manager.user.AppUserManager
import java.io.Serializable

@Entity
open class GroupAdmin(
    @PrimaryKey @ColumnInfo(name = "uid_group_id") var uidGroupId: String = "",
    var uid: String = "",
    @ColumnInfo(name = "host_id") var hostId: String = "",
    @ColumnInfo(name = "group_id") var groupId: String = "",
    @ColumnInfo(name = "profile_photo") var profilePhoto: String = "",
    var username: String = "",
    var nickname: String = "",
    var handle: String = "",
    @ColumnInfo(name = "memory_settings") var memorySettings: Long = 0L,
    var relationship: Int = 0,
    @Ignore var viewType: Int = 0,
    @ColumnInfo(name = "reservation_a") var reservationA: String = "",
    @ColumnInfo(name = "reservation_b") var reservationB: String = "",
    @ColumnInfo(name = "reservation_c") var reservationC: String = ""
) : Serializable {
    /**
     * Builds the key by plain concatenation of uid and groupId, so uid "u1" in group "g9" gives
     * "u1g9". The profile fields keep their empty or zero defaults.
     */
    @Ignore
    constructor(hostId: String, groupId: String, uid: String) : this() {
        this.hostId = hostId
        this.groupId = groupId
        this.uid = uid
        this.uidGroupId = uid + groupId
    }

    /**
     * On a cache hit, only hostId and groupId are set from this row and the cached profile fields
     * are kept. On a miss, a new User is filled from this row, without viewType or the reservation
     * fields.
     */
    fun toUser(): User {
        var user = AppUserManager.usersCache.get(uid)?.apply {
            this.hostId = this@GroupAdmin.hostId
            this.groupId = this@GroupAdmin.groupId
        }
            ?: User().apply {
                this.uid = this@GroupAdmin.uid
                this.hostId = this@GroupAdmin.hostId
                this.groupId = this@GroupAdmin.groupId
                this.profilePhoto = this@GroupAdmin.profilePhoto
                this.username = this@GroupAdmin.username
                this.nickname = this@GroupAdmin.nickname
                this.handle = this@GroupAdmin.handle
                this.memorySettings = this@GroupAdmin.memorySettings
                this.relationship = this@GroupAdmin.relationship
            }

        return user
    }
}
