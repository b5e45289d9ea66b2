package com.maverick.snap_ui.util

// Default failure callback of SnapUtil.downloadAboveSDK30; does nothing.
internal object SnapUtilDownloadAboveSDK30Closure2 : () -> Unit {
    /**
     * Used when the caller gives no onFailed, so failures pass silently.
     */
    override fun invoke() {
    }
}
