package com.maverick.snap_ui.util

// Default completion callback of SnapUtil.downloadAboveSDK30; does nothing.
internal object SnapUtilDownloadAboveSDK30Closure3 : () -> Unit {
    /**
     * Used when the caller gives no onCompleted.
     */
    override fun invoke() {
    }
}
