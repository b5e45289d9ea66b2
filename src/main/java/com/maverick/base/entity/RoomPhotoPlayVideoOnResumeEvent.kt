/*
 * Event payload carrying the mediaUrl of a room video to resume.
 */
package com.maverick.base.entity

data class RoomPhotoPlayVideoOnResumeEvent(val mediaUrl: String = "")
