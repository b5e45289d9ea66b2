/*
 * Checks and requests runtime permissions for the calendar, the camera with the microphone, and
 * the microphone alone, reporting the outcome through a Boolean callback. Each request helper
 * calls back at once when the permissions are already held; otherwise it subscribes to a
 * PermissionRequest, reads the actual grant state again when it emits, and disposes its
 * subscription. A camera refusal leads to showPermissionSettingDialog, whose dialogs send the user
 * to this app's page in system settings. Several public functions are thin aliases of
 * requestRoomAudioPermission.
 */
package com.maverick.common.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.maverick.base.util.LogUtil
import com.maverick.base.util.permission.PermissionRequest
import com.maverick.base.widget.dialog.NeedAudioPermissionDialog
import com.maverick.base.widget.dialog.NeedCameraPermissionDialog
import io.reactivex.disposables.Disposable

/** Whether both calendar permissions are granted. */
fun isCalendarPermissionGranted(context: Context): Boolean = hasCalendarPermission(context)

/**
 * Both calendar permissions must be granted; write without read, for example, gives false.
 */
fun hasCalendarPermission(context: Context): Boolean {
    val granted1 = ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.WRITE_CALENDAR
    ) == PackageManager.PERMISSION_GRANTED
    val granted2 = ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.READ_CALENDAR
    ) == PackageManager.PERMISSION_GRANTED
    return granted1 && granted2
}

fun hasCameraPermission(context: Context): Boolean {
    val granted1 = ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.CAMERA
    ) == PackageManager.PERMISSION_GRANTED
    val granted2 = ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.RECORD_AUDIO
    ) == PackageManager.PERMISSION_GRANTED
    return granted1 && granted2
}

fun requestCalendarPermission(activity: FragmentActivity, onRequestResult: (Boolean) -> Unit) {
    var disposable: Disposable? = null
    // Already granted: the callback runs synchronously and no request is made.
    if (hasCalendarPermission(activity)) {
        onRequestResult(true)
    } else {
        disposable = PermissionRequest(activity).request(
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_CALENDAR
        ).subscribe {
            // The emitted value is ignored and the real grant state is read again, so granting
            // only one of the two calendar permissions reports false.
            if (hasCalendarPermission(activity)) {
                onRequestResult(true)
            } else {
                onRequestResult(false)
            }
            // Ends this request's subscription once the result has been handled.
            disposable?.dispose()
            disposable = null
        }
    }
}

fun requestCameraPermission(activity: FragmentActivity, onRequestResult: (Boolean) -> Unit) {
    var disposable: Disposable? = null
    // Camera and microphone are both required, and the request asks for both together.
    if (hasCameraPermission(activity)) {
        onRequestResult(true)
    } else {
        disposable = PermissionRequest(activity).request(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        ).subscribe {
            if (hasCameraPermission(activity)) {
                onRequestResult(true)
            } else {
                // On refusal onRequestResult is not called; the user sees the settings dialog
                // instead, so callers only ever receive true from this function.
                showPermissionSettingDialog(activity)

            }
            disposable?.dispose()
            disposable = null
        }
    }
}

/**
 * The microphone is checked first: when both are missing only the audio dialog appears, and when
 * both are granted no dialog is shown.
 */
fun showPermissionSettingDialog(activity: Activity) {
    val cameraPermissionGranted =
        ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    val audioPermissionGranted = ContextCompat.checkSelfPermission(
        activity,
        Manifest.permission.RECORD_AUDIO
    ) == PackageManager.PERMISSION_GRANTED
    if (!audioPermissionGranted) {
        LogUtil.debugWithTag("showPermissionSettingDialog", "RoomCreatorMiniOverlayView needs RECORD_AUDIO")
        NeedAudioPermissionDialog(activity)
            .showDialog().apply {
                setOnPositiveClick {
                    try {

                        val intent =
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        // The new-task flag lets the settings screen start from a context that is
                        // not an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        val uri =
                            Uri.fromParts("package", context.packageName, null)
                        intent.data = uri
                        context.startActivity(intent)
                    } catch (t: Throwable) {
                    }
                }
            }
    } else if (!cameraPermissionGranted) {
        NeedCameraPermissionDialog(activity)
            .showDialog().apply {
                setOnPositiveClick {
                    try {

                        val intent =
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        val uri =
                            Uri.fromParts("package", context.packageName, null)
                        intent.data = uri
                        activity.startActivity(intent)
                    } catch (t: Throwable) {
                    }
                }
            }
    }
}

/**
 * Asks for the microphone a room needs, then calls [onRequestResult] once with whether it is
 * granted; at once with true when it already is.
 */
private fun requestRoomAudioPermission(activity: FragmentActivity, onRequestResult: (Boolean) -> Unit) {
    // Reads the grant each time it is called, so the value after the request reflects the user's
    // answer.
    val granted: () -> Boolean = {
        ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
    }
    if (granted()) {
        onRequestResult(true)
        return
    }
    var disposable: Disposable? = null
    // Only the microphone is requested; the emitted value is ignored in favour of granted().
    disposable = PermissionRequest(activity).request(Manifest.permission.RECORD_AUDIO).subscribe {
        onRequestResult(granted())
        disposable?.dispose()
        disposable = null
    }
}

/** Microphone check before joining or calling; see [requestRoomAudioPermission]. */
fun checkPermissions(activity: FragmentActivity, onRequestResult: (Boolean) -> Unit) {
    // Behaves the same as permissionCheck and the two FragmentActivity extensions below.
    requestRoomAudioPermission(activity, onRequestResult)
}

fun permissionCheck(activity: FragmentActivity, onRequestResult: (Boolean) -> Unit) {
    requestRoomAudioPermission(activity, onRequestResult)
}

fun FragmentActivity.requestPermission(onRequestResult: (Boolean) -> Unit) {
    requestRoomAudioPermission(this, onRequestResult)
}

fun FragmentActivity.runWithPermission(action: (Boolean) -> Unit) {
    requestRoomAudioPermission(this, action)
}

/** Explains a refused permission and offers the app's system settings page. */
fun showPermissionDeniedDialog(activity: Activity) {
    showPermissionSettingDialog(activity)
}
