/*
 * Enumerates chat list kinds; MAIN is the only value defined.
 */
package com.maverick.base.manager.chat

enum class ChatListType {
    MAIN
}
