package com.maverick.base.database.entity

/**
 * Names are stored as action type strings, so renaming breaks saved actions.
 */
enum class FutureActionType {
    PinChat, // pin chat
    CleanPin, // clean pinned status
    DeleteChat, // delete chat
    DeleteGroupChat,
    LeaveGroupChat
}
