/*
 * Declares a write-storage permission request that reports its outcome through four optional
 * callbacks, each defaulting to a no-op.
 */
package com.maverick.base.util.permission

import com.maverick.base.component.BaseActivity

interface RequestPermissionAction {
    fun requestWriteStoragePermission(
        activity: BaseActivity,
        onSuccess: () -> Unit = {},
        onCancel: () -> Unit = {},
        toSystemSetting: () -> Unit = {},
        cancelToSystemSetting: () -> Unit = {}
    )
}
