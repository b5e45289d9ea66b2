package com.maverick.common.chat.data

/**
 * Base class
 */

open class ChatData
