package com.maverick.base.database.dao

import androidx.room.Dao
import com.maverick.base.database.base.BaseDao
import com.maverick.base.database.entity.FileDownload

/**
 * ClassName: FileDownloadDao
 */
@Dao
abstract class FileDownloadDao : BaseDao<FileDownload>()
