/*
 * Turns a boolean grant result from an RxJava Consumer into a room-creation request or a
 * permission hint dialog. On true it builds a fixed CreateRoomConfig tagged with enterActivity and
 * calls the room service's rejoin-checking create. The context hosts the dialog and, cast to
 * LifecycleOwner, owns the coroutine scope, so it must be a lifecycle-aware component such as an
 * activity.
 */
package com.maverick.explore.delegate

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.maverick.base.kotlin_ext.getColorRes
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.room.CreateRoomConfig
import com.maverick.base.modules.room_ui.IRoomUIProvider
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.lobby.R
import io.reactivex.functions.Consumer

class CreatePublicRoomGrantConsumer(val context: Context, val enterActivity: String) : Consumer<Any> {
    override fun accept(grant: Any?) {
        // The emitted value must be a non-null Boolean, otherwise this cast throws before either
        // branch runs.
        if (grant as Boolean) {
            // The request is tied to the context's lifecycleScope. Only the success callback is
            // given a handler, which receives enterActivity and context.
            RoomModule.getService().createRoomWithRejoinCheck(
                context, (context as LifecycleOwner).lifecycleScope,
                CreateRoomConfig.Builder()
                    .roomLockType(0)
                    .gameId(3L)
                    .enterSource("InApp")
                    .enterActivity(enterActivity)
                    .build(), {

                }, failure = {

                }, success = ExploreClickDelegateOnCreatePublicRoomClickOnCreatePublicRoomClickClosure1x1x1x4(
                    enterActivity,
                    context
                ), actionCanceled = {

                }
            )
        } else {
            // Cancel is the negative label and the settings title the positive one, and only a
            // positive click gets a handler.
            CommonHintDialog(context).showDialog(
                IRoomUIProvider.roomPermissionTipsMsg,
                context.getString(R.string.common_cancel),
                context.getString(R.string.settings_title),
                textColor = getColorRes(context, R.color.dialog_color_white),
                negativeTextColor = getColorRes(context, R.color.dialog_color_62FD75),
            ).setOnPositiveClick(ExploreClickDelegateOnCreatePublicRoomClickOnCreatePublicRoomClickClosure1x1x1x6x1(context))
        }
    }
}
