/*
 * Lazily builds one shared coroutine scope on the IO dispatcher, where SupervisorJob keeps one
 * child's failure from cancelling its siblings.
 */
package com.maverick.base.manager.user

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

val userScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO) }
