/*
 * Builds the feed row inflated from item_feed_empty, whose add-friends text opens the home invite
 * screen when no user is logged in. Its click listener logs every click. It then acts only on
 * clicks that pass the ClickTimeTracker gate, recording the new click time before acting.
 */
package app.feed.viewholder

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.ShareInfo
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trackClick
import com.maverick.base.modules.InviteModule
import com.maverick.base.util.UserManager
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class FeedAddFriendsViewHolder(parent: ViewGroup, context: Context = parent.context, val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_feed_empty, parent, false))
    : BaseViewHolder(containerView) {


    init {


        val addFriendsView: TextView = itemView.findViewById<TextView>(R.id.viewFeedAddFriends)


        // The listener is built with both tracking flags false, so trackClick is never called, and
        // with a 500 ms gate against repeated taps.
        addFriendsView.setOnClickListener(
                app.feed.viewholder.FeedAddFriendsViewHolder.FeedAddFriendsClickListener(
                        false,
                        addFriendsView,
                        500L,
                        false
                )
        )
    }

    public class FeedAddFriendsClickListener(private val f: Boolean, private val v: View, private val interval: Long, private val l: Boolean) : View.OnClickListener {
        override fun onClick(it: View) {
            ClickLogUtil.logViewClick(it, "it.toString()","APP_CLICK_TAG")
            if (f) {
                trackClick()
            }
            val nowTime = SystemClock.uptimeMillis()
            // The tracker is given the current uptime, so the gate follows uptime rather than
            // wall-clock time.
            val lastTime = ClickTimeTracker.getLastClickTime(v, nowTime)

            // Ignore repeated clicks within the interval; checkable views always pass
            if (lastTime > interval || v is Checkable) {
                setLastClickTime(v, nowTime)

                if (l) {
                    trackClick()
                }

                (v as TextView).apply {
                    // Login is checked against the top activity rather than the clicked view; with
                    // no top activity, the click does nothing more.
                    com.blankj.utilcode.util.ActivityUtils.getTopActivity()?.let { activity ->
                        if (!UserManager.isUserLoggedIn(activity)) {
                            // The top activity must be a BaseActivity for this cast, and the new
                            // ShareInfo has shareComeFrom set to 0.
                            InviteModule.getService().showHomeInviteFragment(activity as BaseActivity, ShareInfo().apply { shareComeFrom = 0 })
                        }
                    }
                }
            }
        }
    }
}
