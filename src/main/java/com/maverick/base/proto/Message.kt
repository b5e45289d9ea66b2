package com.maverick.base.proto

import androidx.annotation.Keep

/**
 * Marker interface for all messages
 */
@Keep
interface Message
