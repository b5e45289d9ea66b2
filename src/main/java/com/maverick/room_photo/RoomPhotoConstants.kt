/*
 * Holds fixed settings for room photo videos: a 360 by 640 size, file extensions, and base names.
 */
package com.maverick.room_photo

object RoomPhotoConstants {
  val VIDEO_SIZE = android.util.Size(360, 640)
  const val VIDEO_EXTENSION = ".mp4"
  const val ROOM_PHOTO_VIDEO_NAME = "room_photo_video"
  const val SHARE_VIDEO_NAME = "room_photo_video_for_sharing"
  const val ENCODER_NAME = "room_photo_video_encoder"

  /**
   * 图片后缀名
   */
  const val IMAGE_EXTENSION = ".png"
}
