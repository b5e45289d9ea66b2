/*
 * Handles a request from the mini creator overlay to take over a game room. If the profile needs
 * it, the user is first sent to phone verification or birthday setup. Otherwise the code asks for
 * the microphone permission. When that is granted, the room service's takeOverRoom runs: on
 * success the room goes to the overlay view, its remote-client view is hidden and a
 * RoomCreatedEvent is posted on RxBus; on failure a new Throwable is reported. When it is denied,
 * a dialog offers the app's system settings page. The casts expect the context to be a
 * BaseActivity and a LifecycleOwner.
 */
package com.maverick.room.widget

import com.maverick.base.util.ViewUtils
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
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl
import util.ApiResultUtils
import com.maverick.base.util.Logger
import com.maverick.base.util.UserManager
import mb.RoomCreatedEvent
import com.maverick.base.util.permission.PermissionRequest
import vibration.VibrationHelper

/**
 * 接管游戏房间处理
 */
internal class RoomMiniCreatorOverlayViewGameTakeOverClosure constructor(
    private val context: Context,
    private val overlayView : RoomMiniCreatorOverlayView
) : (() -> Unit){
    override fun invoke() {
        val context = context

        // A blank phone number alone does not block the flow; the profile must also set
        // needVerifyPhoneNum, and the function then returns before any permission prompt.
        if ((UserManager.userInfo.phoneNumber.isNullOrBlank() && UserManager.userInfo.needVerifyPhoneNum)) {
            LoginModule.service.launchLoginVerifyPhone(context, 0)
            return
        }
        // Checked only after the phone gate passes, so a user who needs both steps sees phone
        // verification first.
        if (UserManager.userInfo.birthdayResetNeeded) {
            LoginModule.service.launchLoginSetBirth(context, 1)
            return
        }
        val view = overlayView
        // The overlay view is the receiver, so contextToUse, findViewById and the onCreateRoom
        // handlers resolve against it. runCatching catches exceptions thrown while the block runs,
        // and its Result is not used.
        view.runCatching {
            VibrationHelper.vibrateOnClick()
            PermissionRequest(context as BaseActivity)
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe(
                    {
                        // The shared flag is set on every answer, granted or denied, before the
                        // branch.
                        RoomManagerImpl.audioPermissionRequested.set(true)
                        if (it) {
                            RoomModule.service.takeOverRoom(
                                contextToUse,
                                ApiResultUtils.getScope(context as LifecycleOwner),
                                { room ->
                                    onCreateRoomSuccess(room, "", false, true)
                                    // The remote-client view is looked up by id on each success
                                    // and hidden only after the overlay has taken the room.
                                    val remoteClientView =
                                        findViewById<RoomInRemoteClientView>(R.id.viewRoomInRemoteClient)
                                    ViewUtils.setVisible(remoteClientView, false)
                                    // Posted last, so subscribers get the event after the overlay
                                    // already holds the new room.
                                    RxBus.getInstance().subject.onNext(RoomCreatedEvent(room))
                                },
                                { onCreateRoomFailed(Throwable()) }
                            )
                        } else {
                            Logger.d(RoomMiniCreatorOverlayView.TAG, "RoomCreatorMiniOverlayView needs RECORD_AUDIO")
                            // Denied path: the positive button, labelled with the settings string,
                            // opens the system page, and the cancel button only closes the dialog.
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
                                    // the given context.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    // A package-scheme URI built from the activity's package name
                                    // points the settings action at this app's details page.
                                    val uri = Uri.fromParts("package", (context as BaseActivity).packageName, null)
                                    intent.data = uri
                                    context.startActivity(intent)
                                }
                        }
                    })
        }
    }
}
