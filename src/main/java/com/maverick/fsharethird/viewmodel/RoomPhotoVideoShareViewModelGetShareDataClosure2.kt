/*
 * Share-info callback that accepts a RoomPhotoShareInfo and does nothing with it.
 */
package com.maverick.fsharethird.viewmodel

import com.maverick.base.entity.RoomPhotoShareInfo

internal object RoomPhotoVideoShareViewModelGetShareDataClosure2 : (RoomPhotoShareInfo) -> Unit {
    override fun invoke(it: RoomPhotoShareInfo) {}
}
