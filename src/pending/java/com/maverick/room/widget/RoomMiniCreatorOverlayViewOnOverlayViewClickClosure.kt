/*
 * Creates a room when the floating overlay is tapped. The user is first sent to phone verification
 * or birthday setup when the profile asks for it; otherwise the code asks for the microphone
 * permission. When granted, createRoomWithRejoinCheck runs and each of its outcomes goes to a
 * matching overlay handler. When denied, a dialog offers the app's system settings page. The
 * enterActivity string names the calling page, and the casts expect the context to be a
 * BaseActivity and a LifecycleOwner.
 */
package com.maverick.room.widget

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.LifecycleOwner
import com.maverick.common.utils.ColorUtils
import com.maverick.base.component.BaseActivity
import com.maverick.base.modules.LoginModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl
import util.ApiResultUtils
import com.maverick.base.util.Logger
import com.maverick.base.util.UserManager
import vibration.VibrationHelper
import com.maverick.base.util.permission.PermissionRequest

/**
 * 点击悬浮窗创建房间
 */
internal class RoomMiniCreatorOverlayViewOnOverlayViewClickClosure constructor(
    private val context: Context,
    private val overlayView : RoomMiniCreatorOverlayView
) : ((String) -> Unit){
    override fun invoke(enterActivity: String) {
        val context = context
        // A blank phone number matters only when needVerifyPhoneNum is also set; in that case the
        // function returns before any permission prompt.
        if ((UserManager.userInfo.phoneNumber.isNullOrBlank() && UserManager.userInfo.needVerifyPhoneNum)) {
            LoginModule.service.launchLoginVerifyPhone(context, 0)
            return
        }
        // Reached only after the phone gate passes, so phone verification always comes before
        // birthday setup.
        if (UserManager.userInfo.birthdayResetNeeded) {
            LoginModule.service.launchLoginSetBirth(context, 1)
            return
        }

        val view = overlayView
        // The overlay view is the receiver, so contextToUse and the handler calls resolve against
        // it. runCatching catches exceptions thrown while the block runs and drops its Result.
        view.runCatching {
            VibrationHelper.vibrateOnClick()
            PermissionRequest(context as BaseActivity)
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe(
                    {
                        // Set for both answers, before the granted check.
                        RoomManagerImpl.audioPermissionRequested.set(true)
                        if (it) {
                            // The callbacks map as follows: doNothing goes to
                            // onCreateRoomWithRejoinConfirmed, notInAnyRoom to onWhenNotInAnyRoom,
                            // and success and failed to the create-room handlers. enterActivity is
                            // sent both as previousPage and to onCreateRoomSuccess.
                            RoomModule.service.createRoomWithRejoinCheck(
                                contextToUse,
                                ApiResultUtils.getScope(context as LifecycleOwner),
                                3L,
                                2,
                                function = "InApp",
                                previousPage = enterActivity,
                                doNothing = { onCreateRoomWithRejoinConfirmed() },
                                notInAnyRoom = { onWhenNotInAnyRoom() },
                                success = { sucRoom -> onCreateRoomSuccess(sucRoom, enterActivity) },
                                failed = { onCreateRoomFailed(it) }
                            )
                        } else {
                            Logger.d(RoomMiniCreatorOverlayView.TAG, "RoomCreatorMiniOverlayView needs RECORD_AUDIO")
                            // Denied path: only the positive button, labelled with the settings
                            // string, leaves the app.
                            CommonHintDialog(context)
                                .showDialog(
                                    context.getString(R.string.room_create_permission_request_message),
                                    context.getString(R.string.common_cancel),
                                    context.getString(R.string.common_settings),
                                    contentColor = ColorUtils.getColor(context, R.color.dialog_color_white),
                                    negativeColor = ColorUtils.getColor(context, R.color.dialog_color_62FD75),
                                )
                                .setOnPositiveClick {
                                    val intent = Intent()
                                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    // NEW_TASK lets the settings screen start as its own task from
                                    // this context.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    // The package URI targets this app's details page, using the
                                    // activity's own package name.
                                    val uri = Uri.fromParts("package", (context as BaseActivity).packageName, null)
                                    intent.data = uri
                                    context.startActivity(intent)
                                }
                        }
                    })
        }
    }
}
