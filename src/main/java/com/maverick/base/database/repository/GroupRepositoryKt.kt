/*
 * Constructor-like factory that builds a GroupRepository over the group DAO of the app-wide
 * database.
 */
package com.maverick.base.database.repository

import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.util.AppContext

@Suppress("FunctionName")
fun GroupRepository(): GroupRepository {
    return GroupRepository(
        AppRoomDatabase.getInstance(AppContext.context).groupDao()
    )
}
