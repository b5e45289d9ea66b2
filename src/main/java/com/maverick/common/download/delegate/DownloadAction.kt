/*
 * Declares a storage-permission check whose success, open-settings and cancel-settings callbacks
 * all default to doing nothing.
 */
package com.maverick.common.download.delegate

import com.maverick.base.component.BaseActivity

interface DownloadAction {

    /**
     * 检查存储权限 回调具有默认值
     */
    fun checkStoragePermission(
        activity: BaseActivity,
        onSuccess: () -> Unit = {},
        toSystemSetting: () -> Unit = {},
        cancelToSystemSetting: () -> Unit = {}
    )
}
