/*
 * Groups future actions by kind; Chat is its only value.
 */
package com.maverick.base.database.entity

enum class FutureActionGroupType {
    Chat
}
