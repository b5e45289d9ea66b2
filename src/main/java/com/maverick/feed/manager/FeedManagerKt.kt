/*
 * Holds one shared scope, built on first use, whose child coroutines run on background threads and
 * fail independently of each other.
 */
package com.maverick.feed.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

val feedScope: CoroutineScope by lazy{
    CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
