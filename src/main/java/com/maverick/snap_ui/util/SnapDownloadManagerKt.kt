/*
 * Lazily builds one shared IO coroutine scope whose SupervisorJob lets its children fail
 * independently.
 */
package com.maverick.snap_ui.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

val downLoadScope by lazy {
   CoroutineScope(
      SupervisorJob() + Dispatchers.IO
   )
}
