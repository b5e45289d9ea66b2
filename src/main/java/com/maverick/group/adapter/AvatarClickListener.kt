/*
 * Opens the profile of a record's operator when the avatar in a record row is tapped, after the
 * click is logged and throttled. The adapter builds one listener per bind, holding the row's
 * holder and record, so a tap targets the record last bound to that row.
 */
package com.maverick.group.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.OperateHistory
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.kotlin_ext.logAction
import com.maverick.base.kotlin_ext.updateClickTime
import com.maverick.base.modules.ProfileModule
import de.hdodenhof.circleimageview.CircleImageView
import app.mapper.ProtoMapper.toUserWithFlag

class AvatarClickListener(
    val enabled: Boolean,
    val view: View,
    val throttleMillis: Long,
    val logClick: Boolean,
    val viewHolder: ManageRecordsViewHolder,
    val history: OperateHistory
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, it.toString(), "APP_CLICK_TAG")
        // enabled logs before the throttle check and logClick only after a tap passes it; the
        // adapter passes false for both.
        if (enabled) {
            logAction()
        }
        val millis = SystemClock.uptimeMillis()
        // ignore repeated clicks inside the throttle window, except on checkable views
        if (ClickTimeTracker.recordClick(view, millis) > throttleMillis || view is Checkable) {
            // Stores this tap's time so the next tap is measured from it; a tap that fails the
            // check returns before any logging or navigation.
            view.updateClickTime(millis)
        } else {
            return
        }
        if (logClick) {
            logAction()
        }

        view as CircleImageView
        ProfileModule.getService().toProfileAct(
            viewHolder.itemView.context,
            UserProfileIntent(history.operator.toUserWithFlag())
        )

    }
}
