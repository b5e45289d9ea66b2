/*
 * Handles a tap on a room photo share tool. It logs the tap, drops repeats that come too soon, and
 * tells the host's listener. For share types 8, 9 and 10, it then toggles the matching selection
 * in the host's groupPicShareViewModel, rebinds the host's view and marks loading as true. The
 * host view holder supplies the listener, the view model and the bind methods, so this class keeps
 * no state beyond its constructor values.
 */
package app.room.share

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.share.RoomPhotoShareTool
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.util.AppContext
import com.maverick.chat.controller.StringToastHelper
import com.maverick.lobby.R

class RoomPhotoShareClickListener(
    val trackClick: Boolean,
    val view: View,
    val throttleMillis: Long,
    val trackAfterDebounce: Boolean,
    val host: RoomPhotoShareToolViewHolder,
    val shareTool: RoomPhotoShareTool
) :
    View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")

        // Feedback here fires on every tap, before the throttle check decides whether the tap
        // counts.
        if (trackClick) {
            clickFeedback()
        }
        val currentClickMilli = SystemClock.uptimeMillis()
        val elapsedSince = ClickTimeTracker.elapsedSince(view, currentClickMilli)
        // A tap counts only if more than throttleMillis has passed since the last recorded one.
        // With 500 ms, for example, a tap 300 ms after the last is dropped. Checkable views skip
        // this check, so every toggle goes through.
        if (elapsedSince > throttleMillis || view is Checkable) {
            // Only accepted taps update the stored time, so dropped taps do not extend the wait.
            setLastClickTime(view, currentClickMilli)
            if (trackAfterDebounce) {
                clickFeedback()
            }
            // The listener hears about every accepted tap, whatever its share type; for types
            // other than 8, 9 and 10 nothing else happens.
            host.clickListener.onToolClick(shareTool)
            when (shareTool.shareType) {
                8 -> {
                    host.groupPicShareViewModel.apply {
                        // A second tap on the group tool clears the selection, so the tool works
                        // as an on/off toggle.
                        if (group == null) {
                            group = shareTool.group
                        } else {
                            group = null
                        }
                    }
                    host.bindGroupShareState(shareTool)
                    host.groupPicShareViewModel.apply {
                        loading.apply {
                            // LiveData setValue must run on the main thread; from any other
                            // thread, postValue hands the update over to it.
                            if (isMainThread()) {
                                setValue(true)
                            } else {
                                postValue(true)
                            }
                        }
                    }
                }
                9 -> {
                    host.groupPicShareViewModel.apply {
                        // This toggles the user selection the same way type 8 toggles the group.
                        if (user == null) {
                            user = shareTool.user
                        } else {
                            user = null
                        }
                    }
                    host.bindUserShareState(shareTool)
                    host.groupPicShareViewModel.apply {
                        loading.apply {
                            if (isMainThread()) {
                                setValue(true)
                            } else {
                                postValue(true)
                            }
                        }
                    }

                }
                10 -> {
                    host.groupPicShareViewModel.apply {
                        // Requesting flips only while cancelled is true; otherwise nothing changes
                        // and only the toast is shown.
                        if (cancelled) {
                            requesting = !requesting
                            host.bindFeedShareState()
                            host.groupPicShareViewModel.apply {
                                loading.apply {
                                    if (isMainThread()) {
                                        setValue(true)
                                    } else {
                                        postValue(true)
                                    }
                                }
                            }
                        } else {
                            StringToastHelper.showStringToast(
                                R.string.room_end_groupphoto_sharing_disabled_toast,
                                AppContext.context
                            )
                        }
                    }
                }
            }
        }
    }

}
