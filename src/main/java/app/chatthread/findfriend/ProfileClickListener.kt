/*
 * Opens the profile of the user in a may-know-friend row. After logging and a debounce check, it
 * maps the holder's protobuf user with ProtoMapper and wraps it in a UserProfileIntent carrying
 * the recommendation reason and type. It then hands the intent to the profile service together
 * with the row's context.
 */
package app.chatthread.findfriend

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import app.mapper.ProtoMapper
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.kotlin_ext.trackAnalytics
import com.maverick.base.kotlin_ext.updateClickTime
import com.maverick.base.modules.ProfileModule

class ProfileClickListener(val isTrack: Boolean, val view: View, val time: Long, val isLog: Boolean,val containerView: View, val holder: MayKnowFriendViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")

        if (isTrack) {
            trackAnalytics()
        }

        val now = SystemClock.uptimeMillis()
        val t = ClickTimeTracker.getLastClickTime(view, now)

        // clicks inside the debounce interval are ignored, checkable views always pass
        if (t > time || view is Checkable) {
            view.updateClickTime(now)
            if (isLog) {
                trackAnalytics()
            }

            with(view as ConstraintLayout) {
                val service = ProfileModule.getService()
                // The context comes from the container view rather than the clicked view;
                // MayKnowFriendViewHolder sets the container to the row's itemView.
                val context = containerView.context
                val user = ProtoMapper.toUserWithFlag(holder.data.userPB)
                service.toProfileAct(
                    context, UserProfileIntent(user).apply {
                        // Both recommendation fields are read at tap time from the same userPB as
                        // the mapped user, so they match the row's current item.
                        recommendReason = holder.data.userPB.recommendReason
                        recommendType = holder.data.userPB.recommendReasonType
                    }
                )
            }
        }
    }
}
