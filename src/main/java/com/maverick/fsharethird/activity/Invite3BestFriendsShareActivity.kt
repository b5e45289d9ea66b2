/*
 * Activity that hosts an invite-three-friends share dialog pinned to the bottom of the screen.
 * onCreate reads a ShareInfo from the launching intent, keeping an empty one if none is there,
 * then shows the dialog, whose dismiss callback finishes this activity. Touches on the root layout
 * go to a touch handler built with this activity.
 */
package com.maverick.fsharethird.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import app.chat.format.DimenUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.ShareInfo
import com.maverick.base.util.LogUtil
import com.maverick.base.util.DismissListener
import com.maverick.fsharethird.dialog.Invite3FriendsShareDialog
import com.maverick.lobby.R
import statusbar.StatusBarHelper

@Route(path = "/sharethird/3friends")
class Invite3BestFriendsShareActivity : BaseActivity() {

    var shareInfo: ShareInfo = ShareInfo()

    override fun finish() {
        super.finish()
        // Zero for both the enter and exit resources turns off the closing transition animation.
        overridePendingTransition(NO_ANIMATION, NO_ANIMATION)
    }

    override fun isInAppNotificationEnabled(): Boolean {
        return false
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //状态栏颜色
        val mStatusBarHelper = StatusBarHelper()
        mStatusBarHelper.setColor(this, resources.getColor(R.color.colorBlack), 1)
        mStatusBarHelper.setLightMode(this, false)
        setContentView(R.layout.activity_invite_3bestfriends_share)
        if (intent.extras != null) {
            val bundle = intent.extras
            val temp = bundle!!.get("SHARE_INFO")
            // A missing key, or an extra of any other type, leaves the default empty ShareInfo in
            // place.
            if (temp is ShareInfo) shareInfo = temp
        }
        //点击外部，关闭
        findViewById<FrameLayout>(R.id.root).setOnTouchListener(Invite3BestFriendsTouchFinisher(this))
        LogUtil.info(tag, "shareType = " + shareInfo.shareType)
        val dialog = Invite3FriendsShareDialog(this, shareInfo)
        dialog.progressDialog = object : DismissListener {
            override fun dismiss() {
                this@Invite3BestFriendsShareActivity.finish()
            }
        }
        dialog.show()
        // The layout is set after show() so that it applies to the shown window: full width, a
        // fixed height from a dimension resource, and anchored at the bottom.
        val window = dialog.window!!
        val lp = window.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = DimenUtil.getPixelSize(R.dimen.invite_3best_friend_h)
        window.attributes = lp
    }

    companion object {
        const val NO_ANIMATION = 0
    }
}
