/*
 * Requests the camera or write-storage permission for a BaseActivity and passes the outcome to
 * caller-supplied callbacks. Each request records its start time, then subscribes to
 * PermissionRequest's boolean result. A grant calls onSuccess. A denial within
 * requestIntervalMillis shows a dialog offering the app's system settings page, while a slower
 * denial calls onCancel. The only state is two timestamps, one per permission, and each call of a
 * method overwrites its own one.
 */
package com.maverick.base.util.permission

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import com.maverick.base.component.BaseActivity
import com.maverick.base.kotlin_ext.getColorCompat
import com.maverick.base.util.AppContext
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.base.widget.dialog.NeedCameraPermissionDialog
import com.maverick.lobby.R
import toast.ToastUtils
import kotlin.math.abs

class RequestPermissionDelegate : RequestPermissionAction {
    /**
     * 上次请求权限的时间
     */
    private var lastWriteStorageRequestTime: Long = 0
    /**
     * Kept separate from the storage timestamp so that a camera request never shifts the timing of
     * a storage request.
     */
    private var lastCameraRequestTime: Long = 0

    /**
     * 请求间隔的时间：请求后500毫秒内即被拒绝，弹出设置对话框
     */
    private val requestIntervalMillis = 500

    /**
     * 请求摄像头权限
     */
    internal fun requestCameraPermission(
        activity: BaseActivity,
        onSuccess: () -> Unit,
        onCancel: () -> Unit,
        toSystemSetting: () -> Unit,
        cancelToSystemSetting: () -> Unit
    ) {
        // Stored before subscribing so the result callback can measure how quickly the answer
        // arrived.
        lastCameraRequestTime = System.currentTimeMillis()
        PermissionRequest(activity).permission(Manifest.permission.CAMERA)
            .subscribe {
                if (it) {
                    onSuccess()
                } else {
                    // For example, a request at t=1000 with a denial at t=1300 gives 300 ≤ 500, so
                    // the dialog shows; a denial at t=2000 gives 1000 > 500, so onCancel runs. abs
                    // makes a backwards clock jump count by its size.
                    if (abs(System.currentTimeMillis() - lastCameraRequestTime) <= requestIntervalMillis) {
                        NeedCameraPermissionDialog(activity).showDialog().apply {
                            setOnPositiveClick {
                                try {
                                    val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                                    // NEW_TASK launches the settings screen as its own task rather
                                    // than inside the app's stack.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    // The "package" scheme with this app's package name points the
                                    // details screen at this app.
                                    val uri = Uri.fromParts("package", context.packageName, null)
                                    intent.data = uri
                                    activity.startActivity(intent)
                                    // Runs only if startActivity returned without throwing.
                                    toSystemSetting.invoke()
                                } catch (e: Throwable) {
                                    // Any failure to open settings falls back to a toast, and
                                    // toSystemSetting is skipped.
                                    ToastUtils.showToast(
                                        context,
                                        context.getString(R.string.system_need_photos_permission)
                                    )
                                }
                            }
                            setOnNegativeClick {
                                cancelToSystemSetting.invoke()
                            }
                            // Closing the dialog without a button is handled like the negative
                            // button.
                            setOnDialogDismissDoNothing {
                                cancelToSystemSetting.invoke()
                            }
                        }

                    } else {
                        // Reached only for denials slower than the interval; fast denials never
                        // call onCancel.
                        onCancel()
                    }
                }
            }
    }

    /**
     * 存储权限
     */
    override fun requestWriteStoragePermission(
        activity: BaseActivity,
        onSuccess: () -> Unit,
        onCancel: () -> Unit,
        toSystemSetting: () -> Unit,
        cancelToSystemSetting: () -> Unit
    ) {
        // Same timing scheme as the camera request, but with its own timestamp.
        lastWriteStorageRequestTime = System.currentTimeMillis()
        PermissionRequest(activity).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe {
                if (it) {
                    onSuccess()
                } else {
                    // The same 500 ms rule as the camera path decides between the settings dialog
                    // and onCancel.
                    if (abs(System.currentTimeMillis() - lastWriteStorageRequestTime) <= requestIntervalMillis) {
                        // The message and button labels come from AppContext resources; the right
                        // button uses colorPrimary and the negative button a white background.
                        CommonHintDialog(activity)
                            .showDialog(
                                AppContext.context.getString(R.string.system_need_photos_permission),
                                AppContext.context.getString(R.string.common_cancel),
                                AppContext.context.getString(R.string.settings_title),
                                rightBtnBackground = getColorCompat(AppContext.context, R.color.colorPrimary),
                                negativeBg = getColorCompat(AppContext.context, android.R.color.white)
                            ).apply {
                                setOnPositiveClick {
                                    try {
                                        val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        val uri = Uri.fromParts("package", context.packageName, null)
                                        intent.data = uri
                                        activity.startActivity(intent)
                                        toSystemSetting.invoke()
                                    } catch (e: Throwable) {
                                        // A failed settings launch shows a toast, and
                                        // toSystemSetting is not called.
                                        ToastUtils.showToast(
                                            context,
                                            context.getString(R.string.camera_permission_popup_title)
                                        )
                                    }
                                }
                            }.apply {
                                // Only the positive and negative buttons are wired here; the
                                // cancel button maps to cancelToSystemSetting.
                                setOnNegativeClick {
                                    cancelToSystemSetting.invoke()
                                }
                            }
                    } else {
                        onCancel()
                    }
                }
            }
    }
}
