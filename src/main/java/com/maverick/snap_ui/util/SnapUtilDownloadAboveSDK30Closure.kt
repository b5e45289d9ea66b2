package com.maverick.snap_ui.util

import media.SnapPhotoEntity

// Default success callback of SnapUtil.downloadAboveSDK30; does nothing.
internal object SnapUtilDownloadAboveSDK30Closure : (SnapPhotoEntity) -> Unit {
    /**
     * Ignores the photo, so a caller that omits onSuccess gets no result.
     */
    override fun invoke(it: SnapPhotoEntity) {
    }
}
