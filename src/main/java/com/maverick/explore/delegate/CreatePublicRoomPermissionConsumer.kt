/*
 * Handles a boolean permission result delivered through an RxJava Consumer. A true result asks the
 * room service to create a room from a fixed config carrying enterActivity, with a rejoin check
 * first. A false result shows the room permission tip dialog. Both paths use the context, which
 * must also implement LifecycleOwner because its lifecycleScope runs the creation request.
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

class CreatePublicRoomPermissionConsumer(val context: Context, val enterActivity: String) : Consumer<Any> {
    override fun accept(grant: Any?) {
        // A null or non-Boolean emission makes this cast throw, so the source must emit only true
        // or false.
        if (grant as Boolean) {
            // Lock type, game id and enter source are constants, and enterActivity is the only
            // caller-supplied field in the config. The other three callbacks are empty.
            RoomModule.getService().createRoomWithRejoinCheck(
                context, (context as LifecycleOwner).lifecycleScope,
                CreateRoomConfig.Builder()
                    .roomLockType(0)
                    .gameId(3L)
                    .enterSource("InApp")
                    .enterActivity(enterActivity)
                    .build(), {

                }, failure = {

                }, success = ExplorePublicRoomDelegateOnCreatePublicRoomClickOnCreatePublicRoomClickClosure1x1x1x4(
                    enterActivity,
                    context
                ), actionCanceled = {

                }
            )
        } else {
            // The positive button opens the handler built from the context, while cancel only
            // closes the dialog.
            CommonHintDialog(context).showDialog(
                IRoomUIProvider.roomPermissionTipsMsg,
                context.getString(R.string.common_cancel),
                context.getString(R.string.settings_title),
                textColor = getColorRes(context, R.color.dialog_color_white),
                negativeTextColor = getColorRes(context, R.color.dialog_color_62FD75),
            ).setOnPositiveClick(ExplorePublicRoomDelegateOnCreatePublicRoomClickOnCreatePublicRoomClickClosure1x1x1x6x1(context))
        }
    }
}
