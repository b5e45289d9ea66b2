/*
 * Holds one process-wide ExoPlayer SimpleCache, its least-recently-used evictor and its database
 * provider. Reading any lateinit field before it is assigned throws. maxCacheBytes defaults to
 * 536,870,912 bytes (512 MiB).
 */
package com.maverick.base.player

import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache

object MediaCache{
    lateinit var cache: SimpleCache
    lateinit var evictor: LeastRecentlyUsedCacheEvictor
    lateinit var databaseProvider: ExoDatabaseProvider
    @JvmField
    var maxCacheBytes = 512L * 1024 * 1024
}
