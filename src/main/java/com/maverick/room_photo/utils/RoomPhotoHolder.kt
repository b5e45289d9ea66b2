/*
 * Declares an empty singleton object with no members or state.
 */
package com.maverick.room_photo.utils

object RoomPhotoHolder {
}
