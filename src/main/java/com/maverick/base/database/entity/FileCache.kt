package com.maverick.base.database.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import com.maverick.base.database.base.BaseEntity

/**
 * filePath is the primary key and uniquely indexed, so there is one validTime per path.
 */
@Entity(
    tableName = "file_cache_info", indices = [Index(value = ["filePath"], unique = true)]
)
data class FileCache(
    @PrimaryKey(autoGenerate = false) val filePath: String,
    val validTime: Long
) : BaseEntity() {
    /**
     * Row id, assigned by the database when the row is first inserted (autoincrement key).
     */
    var id: Long = 0L
}
