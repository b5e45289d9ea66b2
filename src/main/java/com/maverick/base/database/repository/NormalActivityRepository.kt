/*
 * Repository for normal activities that adds nothing to the base repository. Its empty companion
 * object gives extension functions a receiver.
 */
package com.maverick.base.database.repository

import com.maverick.base.database.base.BaseRepository
import com.maverick.base.database.dao.NormalActivityDao
import com.maverick.base.database.entity.NormalActivity

class NormalActivityRepository(dao: NormalActivityDao) : BaseRepository<NormalActivity, NormalActivityDao>(dao) {
    companion object
}
