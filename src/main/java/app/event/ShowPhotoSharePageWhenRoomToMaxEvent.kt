package app.event

import android.app.Activity

/**
 * 显示图片分享
 */
data class ShowPhotoSharePageWhenRoomToMaxEvent(val activity: Activity) {
}
