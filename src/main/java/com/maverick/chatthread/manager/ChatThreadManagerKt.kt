/*
 * Provides one lazily built coroutine scope whose children run on the default dispatcher and fail
 * independently.
 */
@file:JvmName("ChatThreadManagerKt")

package com.maverick.chatthread.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

val ctmScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Default) }
