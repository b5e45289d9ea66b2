/*
 * Holds one member of one group as a Room row keyed by uid_group_id, with the member's profile
 * fields and an update time.
 */
package com.maverick.base.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * The property groupMemberUpdateTime maps to the column group_member_updated_time, so queries must
 * use that column name.
 */
@Entity
open class GroupMember(
    @PrimaryKey @ColumnInfo(name = "uid_group_id") var uidGroupId: String = "",
    var uid: String = "",
    @ColumnInfo(name = "group_id") var groupId: String = "",
    @ColumnInfo(name = "profile_photo") var profilePhoto: String = "",
    var username: String = "",
    var nickname: String = "",
    var handle: String = "",
    @ColumnInfo(name = "group_member_updated_time") var groupMemberUpdateTime: Long = 0L
) : Serializable
