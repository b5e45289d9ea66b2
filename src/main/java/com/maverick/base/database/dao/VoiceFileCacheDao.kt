package com.maverick.base.database.dao

import androidx.room.Dao
import com.maverick.base.database.base.BaseDao
import com.maverick.base.database.entity.VoiceFileCache

/**
 * ClassName: VoiceFileCacheDao
 */
@Dao
abstract class VoiceFileCacheDao: BaseDao<VoiceFileCache>()
