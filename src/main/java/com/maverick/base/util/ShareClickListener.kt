package com.maverick.base.util

/** The chat tool callback under the name the chat service implementation gives it. */
typealias ShareClickListener = ChatToolListener
