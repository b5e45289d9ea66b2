package com.maverick.base.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.maverick.base.database.base.BaseDao
import app.chat.FileUpload

/**
 * ClassName: LookupDao
 */
@Dao
abstract class LookupDao : BaseDao<FileUpload>() {

    /**
     * Looks the upload up by its key; a null id returns null.
     */
    @Query("SELECT * FROM file_uploads WHERE `key` = :id")
    abstract fun findById(id: String?)  : FileUpload?

}
