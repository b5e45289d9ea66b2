/*
 * Full-screen guide page opened through its ARouter path, with a black opaque status bar above the
 * content and a Done button that closes it. Closing through finish() in any way plays the
 * app_right_out exit animation.
 */
package com.maverick.room.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.lobby.R
import com.maverick.base.kotlin_ext.clickWithTrigger

@Route(path = "/room/act/game_guide")
class GameGuideActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_guide)

        // Opaque coloured status bar; the content view fits below it
        val color = ContextCompat.getColor(this, R.color.colorBlack)
        // Without both flags, statusBarColor would not be shown.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        // Child 0 of android.R.id.content is the root inflated by setContentView; the null check
        // skips the inset setup if nothing was inflated.
        val childAt = window.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        if (childAt != null) {
            childAt.fitsSystemWindows = true
            // Re-dispatches window insets so the fitsSystemWindows change is applied to the
            // already attached view.
            ViewCompat.requestApplyInsets(childAt)
        }
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE

        // Closes through the overridden finish(), so the custom exit animation plays.
        findViewById<TextView>(R.id.viewDone).clickWithTrigger{
            finish()
        }
    }

    override fun finish() {
        super.finish()
        // Must follow super.finish(): 0 gives no enter animation for the revealed activity, and
        // this page leaves with app_right_out.
        overridePendingTransition(0,R.anim.app_right_out)
    }
}
