package com.maverick.base.database.entity

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.Index

import com.maverick.base.database.base.BaseEntity
import com.maverick.base.proto.Sticker

/**
 * The unique index on stickerId keeps at most one saved row per sticker.
 */
@Entity(
    tableName = "fav_sticker", indices = [Index(value = ["stickerId"], unique = true)]
)
data class FavSticker(
    @NonNull var stickerId: String = "",
    var stickerPB: Sticker? = null,
    var savedTime: Long = 0L,
    var stickerType: Int = 0
) : BaseEntity() {
    /**
     * Row id, assigned by the database when the row is first inserted (autoincrement key).
     */
    var id: Long = 0L
}
