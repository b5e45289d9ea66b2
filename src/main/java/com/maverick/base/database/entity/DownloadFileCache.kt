/*
 * Room row mapping an online URL to its download URL, keyed and uniquely indexed by urlOnline, so
 * there is one row per URL.
 */
package com.maverick.base.database.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import java.io.Serializable

@Entity(
    tableName = "download_file_info", indices = [Index(value = ["urlOnline"], unique = true)]
)
data class DownloadFileCache(
    @PrimaryKey(autoGenerate = false) val urlOnline: String = "",
    val urlDownLoad: String = ""
) : Serializable
