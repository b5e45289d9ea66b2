/*
 * Takes over a room from the mini overlay when invoked. It returns at once if
 * UserManager.isLoggedIn reports true. Otherwise it vibrates and asks for RECORD_AUDIO. If the
 * permission is granted, it asks the room service to take over the room. On success the overlay
 * reports the room as created, hides the remote-client view and posts a TakeOverRoomEvent on
 * RxBus. If the permission is denied, it logs the denial and shows a hint dialog that can open the
 * app's system settings page. The context is cast to both BaseActivity and LifecycleOwner, so it
 * must be an activity that is both.
 */
package com.maverick.room_ui.widget

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.maverick.base.component.BaseActivity
import com.maverick.base.kotlin_ext.getColorCompat
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.room_ui.IRoomUIProvider
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.permission.PermissionRequest
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.common.home.TakeOverRoomEvent
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.utils.RoomMetaDataStore

internal class RoomMiniCreatorOverlayViewGameTakeOverClosure(
    private val context: Context,
    private val view: RoomMiniCreatorOverlayView
) : () -> Unit {
    override fun invoke() {
        if (UserManager.isLoggedIn(context)) return
        view.apply {
            try {
                vibrate()
                // If the context is not a BaseActivity, the ClassCastException lands in the empty
                // catch below and the click does nothing. Errors thrown later, inside the
                // subscribe callback, are not covered by that catch.
                PermissionRequest(this@RoomMiniCreatorOverlayViewGameTakeOverClosure.context as BaseActivity)
                    .permission(
                        Manifest.permission.RECORD_AUDIO.toString(),
                    )
                    .subscribe {
                        // The mute-updating flag is set to true on both outcomes, granted or
                        // denied. Nothing in this class resets it.
                        RoomManagerImpl.isMuteUpdating.set(true)
                        if (it) {
                            // The context is cast to LifecycleOwner to supply the coroutine scope
                            // passed to the service. On error, the service's own error is dropped
                            // and a new empty Throwable is reported instead.
                            RoomModule.getService().takeOverRoom(
                                getContextToUse(),
                                (this@RoomMiniCreatorOverlayViewGameTakeOverClosure.context as LifecycleOwner).lifecycleScope,
                                onSuccess = { roomPB ->
                                    // Resolves the room manager instance before reporting success.
                                    RoomMetaDataStore.roomManager
                                    onCreateRoomSuccess(roomPB, "", false, true, false)
                                    findViewById<RoomInRemoteClientView>(R.id.viewRoomInRemoteClient).setVisible(
                                        false
                                    )
                                    RxBus.getInstance().post(TakeOverRoomEvent(roomPB))
                                },
                                onError = {
                                    onCreateRoomFailed(Throwable())
                                }
                            )
                        } else {
                            LogUtil.debugWithTag(
                                RoomMiniCreatorOverlayView.TAG,
                                "RoomCreatorMiniOverlayView needs RECORD_AUDIO",
                            )
                            // The positive button is labelled with the settings title. This gives
                            // a user who refused the permission a way to grant it by hand.
                            CommonHintDialog(this@RoomMiniCreatorOverlayViewGameTakeOverClosure.context).showDialog(
                                IRoomUIProvider.roomPermissionTipsMsg,
                                cancel = this@RoomMiniCreatorOverlayViewGameTakeOverClosure.context.getString(R.string.common_cancel),
                                ok = this@RoomMiniCreatorOverlayViewGameTakeOverClosure.context.getString(R.string.settings_title),
                                cancelColor = this@RoomMiniCreatorOverlayViewGameTakeOverClosure.context.getColorCompat(R.color.dialog_color_white),
                                okColor = this@RoomMiniCreatorOverlayViewGameTakeOverClosure.context.getColorCompat(R.color.dialog_color_62FD75)
                            ).setOnPositiveClick {
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                // NEW_TASK is added so the settings activity can start from a
                                // context given only as a plain Context.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                // Builds a URI such as package:<this app's package name>, so the
                                // details screen opens on this app rather than on a general list.
                                val uri = Uri.fromParts(
                                    "package",
                                    this@RoomMiniCreatorOverlayViewGameTakeOverClosure.context.packageName,
                                    null
                                )
                                intent.data = uri
                                this@RoomMiniCreatorOverlayViewGameTakeOverClosure.context.startActivity(intent)
                            }
                        }
                    }
            } catch (e: Throwable) {
            }
        }
    }
}
