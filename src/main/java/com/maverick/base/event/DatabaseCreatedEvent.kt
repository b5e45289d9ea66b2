/*
 * Data event that hands one AppRoomDatabase instance to whoever receives it.
 */
package com.maverick.base.event

import com.maverick.base.database.AppRoomDatabase

data class DatabaseCreatedEvent(val database: AppRoomDatabase)
