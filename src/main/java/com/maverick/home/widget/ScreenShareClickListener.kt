/*
 * Handles taps on the screen-share icon by asking for confirmation and then posting an event to
 * start the user's own room in screen-share mode. The confirmation goes through a dialog, and the
 * room request is published on RxBus.
 */
package com.maverick.home.widget

import com.maverick.base.util.ViewUtils
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.dialog.confirm.StartRoomToShareScreenDialog
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.Logger
import events.StartRoomEvent

class ScreenShareClickListener(
    enableAnimation: Boolean = true,
    private val targetView: View,
    private val throttleDelay: Long = 1_000L,
    removeOnDetached: Boolean = false,
    private val mediaView: MediaContinueView
) : View.OnClickListener {
    override fun onClick(v: View) {
        Logger.d(v.toString())
        val currentClickTime = System.currentTimeMillis()
        when {
            // Passes when ClickTimeTracker's value for this view is strictly above throttleDelay,
            // or for any Checkable view. Only accepted taps update the stored click time.
            ClickTimeTracker.getLastClickTime(targetView, currentClickTime) > throttleDelay || targetView is Checkable -> {
                ViewUtils.setLastClickTime(targetView, currentClickTime)
                (targetView as ImageView).run {
                    if (mediaView.context is FragmentActivity)
                        // The dialog opens only when the context is a FragmentActivity. targetView
                        // must be an ImageView for the cast above.
                        StartRoomToShareScreenDialog(mediaView.context).showDialog()
                            .setOnPositiveClick {
                                // Runs only on the dialog's positive button. It posts a
                                // StartRoomEvent with a media item that sets only media type 3,
                                // together with a fixed source label for the homepage screen-share
                                // entry.
                                RxBus.getInstance().subject.onNext(
                                    StartRoomEvent(
                                        LobbyProto.MediaItemPB.newBuilder()
                                            .setMediaType(3)
                                            .build(),
                                        "StartOwnRoom_Homepage_ScreenShare"
                                    )
                                )
                            }
                }
            }
            else -> {
            }
        }

    }

}
