/*
 * Four fixed constants; their declaration order sets each one's ordinal.
 */
package com.maverick.common.room.data

enum class HomeConnectType {
    Contacts,
    Facebook,
    PhoneNumber,
    FindSchool
}
