/*
 * Shared lazy scope for like writes; SupervisorJob isolates failing writes.
 */
package com.maverick.common.rollcall

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal val rollCallLikeScope: Lazy<CoroutineScope> = lazy { CoroutineScope(SupervisorJob() + Dispatchers.Default) }
