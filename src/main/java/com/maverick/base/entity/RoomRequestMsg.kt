/*
 * Notification message that also exposes the current user's profile photo.
 */
package com.maverick.base.entity

import com.maverick.base.util.UserManager

class RoomRequestMsg:NotificationInAppMsg() {
    fun getMyProfilePhoto():String{
        val user = UserManager.getCurrentUser()
        return user.profilePhoto
    }
}
