/*
 * Lazily builds an IO-dispatched scope where one failing job doesn't cancel the others.
 */
@file:JvmName("ReadPeekManagerKt")

package com.maverick.snap_ui.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

val readPeekScope = lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO) }
