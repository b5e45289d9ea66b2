package com.maverick.base.database.entity

import androidx.room.Entity
import androidx.room.Index

import com.maverick.base.database.base.BaseEntity

/**
 * The unique index on chatId allows at most one row per chat.
 */
@Entity(tableName = "chat_owner", indices = [Index(value = ["chatId"], unique = true)])
data class ChatOwner(
    var chatId: String = "",
    var showProfileImprovement: Boolean = true
) : BaseEntity() {
    /**
     * Row id, assigned by the database when the row is first inserted (autoincrement key).
     */
    var id: Long = 0L
}
