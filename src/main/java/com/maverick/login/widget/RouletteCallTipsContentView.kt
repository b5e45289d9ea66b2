/*
 * Shows an upgrade tips screen with a go button and a cancel button. initView stores the activity,
 * sets which views are visible, then calls adjustPosition, initClick and initData in that order.
 * initData fills the time title and loads friends into the roulette view inside the activity's
 * lifecycleScope. The buttons lead to goAction or cancelAction, which report the choice and pass 1
 * or 2 to toHome. startContentAnimation fades in the top block and then starts a single fade-in of
 * the bottom block, and onDestroy cancels both animators.
 */
package com.maverick.login.widget

import android.animation.ValueAnimator
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.chat.formatRouletteTime
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.component.BaseActivity
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.getColor
import com.maverick.base.kotlin_ext.getString
import com.maverick.base.kotlin_ext.isShowing
import com.maverick.base.kotlin_ext.reportEvent
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.thirdparty.amplitude.LoginAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.util.UserManager
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.common.widget.rouletteview.RouletteCallView
import com.maverick.lobby.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class RouletteCallTipsContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val TAG = "RouletteCallTipsContentView"
    /**
     * Set by initView. While it is null, cancelAction returns at once and initData skips loading
     * friends.
     */
    var activity: BaseActivity? = null
    /**
     * Receives 1 when the user presses go and 2 when the user declines in the cancel dialog.
     */
    var toHome: ((Int) -> Unit)? = null
    private var viewTopAnimator: ValueAnimator? = null
    private var viewBottomAnimator: ValueAnimator? = null
    /**
     * This flag is never reset, so the bottom fade runs at most once for each instance.
     */
    private var isPlayBottomViewAnimation = false
    /**
     * Both fades use this duration.
     */
    private val ANIMATIN_DURATION = 800L

    init {
        LayoutInflater.from(context).inflate(R.layout.roulette_call_tips_content_view, this, true)
    }

    /**
     * Shows a confirmation dialog. Only its negative button reports "no" and sends code 2 to
     * toHome. The positive handler does nothing.
     */
    internal fun cancelAction() {
        val activity = this.activity ?: return
        CommonHintDialog(activity).showDialog(AppContext.context.getString(R.string.roulette_old_user_explanation_popup), AppContext.context.getString(R.string.common_yes), AppContext.context.getString(R.string.common_no), color = AppContext.context.getColor(R.color.red_FF4040), negativeColor = AppContext.context.getColor(android.R.color.white), radius = dp(60)).apply {
            setOnPositiveClick {
            }
        }.setOnNegativeClick {
            LoginAmp.oldUserUpgradeDoneReport("no")
            toHome?.invoke(2)
        }
    }

    /**
     * Runs with no confirmation, unlike cancelAction.
     */
    internal fun goAction() {
        LoginAmp.oldUserUpgradeDoneReport("yes")
        toHome?.invoke(1)
    }

    /**
     * Both listeners use the same debounce. A tap is accepted only if ClickTimeTracker reports
     * more than 500 ms since the last recorded click, or if the view is Checkable. For example, a
     * second tap 300 ms after an accepted one is dropped.
     */
    private fun initClick() {
        val reportBefore = false
        val reportAfter = false
        val minInterval = 500L
        findViewById<FrameLayout>(R.id.viewGo).setOnClickListener {
            ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
            if (reportBefore) {
                reportEvent()
            }
            // The click time is recorded only when the tap is accepted, so ignored taps do not
            // extend the window.
            val currentClickTime = SystemClock.uptimeMillis()
            // ignore repeated clicks within minInterval
            if (ClickTimeTracker.getClickInterval(it, currentClickTime) > minInterval || it is Checkable) {
                it.setLastClickTime(currentClickTime)
                if (reportAfter) {
                    reportEvent()
                }
                goAction()
            }
        }
        findViewById<FrameLayout>(R.id.viewCancel).setOnClickListener {
            ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
            if (reportBefore) {
                reportEvent()
            }
            val currentClickTime = SystemClock.uptimeMillis()
            // ignore repeated clicks within minInterval
            if (ClickTimeTracker.getClickInterval(it, currentClickTime) > minInterval || it is Checkable) {
                it.setLastClickTime(currentClickTime)
                if (reportAfter) {
                    reportEvent()
                }
                cancelAction()
            }
        }
    }

    private fun initData() {
        val user = UserManager.currentUser
        // With no current user the title gets an empty time string. Upper-casing with Locale.ROOT
        // keeps the text the same whatever the device locale is.
        val timeText = user?.formatRouletteTime() ?: ""
        findViewById<TextView>(R.id.textTime).text = getString(AppContext.context, R.string.upgrade_title_fixed_4, timeText.toUpperCase(Locale.ROOT))
        val activity = this.activity
        if (activity != null) {
            // The coroutine runs in the activity's lifecycleScope, so it is cancelled when that
            // activity is destroyed.
            activity.lifecycleScope.launch {
                val friends = AppUserManager.queryMyFriend()
                // View updates must happen on the main thread, whatever dispatcher queryMyFriend
                // resumed on.
                withContext(Dispatchers.Main) {
                    findViewById<RouletteCallView>(R.id.viewLoginIntroRoulette).apply {
                        rcvBg = R.drawable.bg_rcv_old_user_tips
                        setData(friends)
                        updateView(2000L)
                    }
                }
            }
        }
    }

    /**
     * Margins are tightened only on large screens, or on density-3 screens that are at most 2100
     * px tall. Otherwise the margins from the layout are left alone. For example, a 2040 px tall
     * density-3 screen takes the compact branch, while a 2400 px tall one does not. Both branches
     * apply the same values.
     */
    fun adjustPosition() {
        val smallMargin = dp(24)
        val viewTopParams = findViewById<LinearLayout>(R.id.viewTop).layoutParams
        viewTopParams as LinearLayout.LayoutParams
        val glMarginTopParams = findViewById<RouletteCallView>(R.id.viewLoginIntroRoulette).layoutParams as LinearLayout.LayoutParams
        val bottomViewParams = findViewById<LinearLayout>(R.id.viewBottom).layoutParams
        bottomViewParams as LinearLayout.LayoutParams
        val view2ItemTopMarginParams = findViewById<LinearLayout>(R.id.view2Item).layoutParams
        view2ItemTopMarginParams as LinearLayout.LayoutParams
        val view3ItemTopMarginParams = findViewById<LinearLayout>(R.id.view3Item).layoutParams
        view3ItemTopMarginParams as LinearLayout.LayoutParams
        val view4ItemTopMarginParams = findViewById<LinearLayout>(R.id.view4Item).layoutParams
        view4ItemTopMarginParams as LinearLayout.LayoutParams
        // 规则
        val screenHeight = AppContext.context.resources.displayMetrics.heightPixels

        if (StringUtils.isLargeScreen()) {
            // viewTop gets 4dp when view4Item is showing and 24dp otherwise. initView hides
            // view4Item before calling this, so that path always gives 24dp.
            viewTopParams.topMargin = if (findViewById<LinearLayout>(R.id.view4Item).isShowing()) dp(4) else smallMargin
            bottomViewParams.topMargin = dp(8)
            bottomViewParams.bottomMargin = dp(20)
            view2ItemTopMarginParams.topMargin = dp(4)
            view3ItemTopMarginParams.topMargin = dp(4)
            view4ItemTopMarginParams.topMargin = dp(4)
        } else if (StringUtils.density == 3f && screenHeight <= 2100) {
            viewTopParams.topMargin = if (findViewById<LinearLayout>(R.id.view4Item).isShowing()) dp(4) else smallMargin
            bottomViewParams.topMargin = dp(8)
            bottomViewParams.bottomMargin = dp(20)
            view2ItemTopMarginParams.topMargin = dp(4)
            view3ItemTopMarginParams.topMargin = dp(4)
            view4ItemTopMarginParams.topMargin = dp(4)
        }

        // Assigning layoutParams again asks for a new layout, so the margin changes take effect.
        findViewById<LinearLayout>(R.id.viewTop).layoutParams = viewTopParams
        findViewById<RouletteCallView>(R.id.viewLoginIntroRoulette).layoutParams = glMarginTopParams
        findViewById<LinearLayout>(R.id.viewBottom).layoutParams = bottomViewParams
        findViewById<LinearLayout>(R.id.view2Item).layoutParams = view2ItemTopMarginParams
        findViewById<LinearLayout>(R.id.view3Item).layoutParams = view3ItemTopMarginParams
        findViewById<LinearLayout>(R.id.view4Item).layoutParams = view4ItemTopMarginParams
    }

    /**
     * Must run before the buttons or the data do anything. Visibility is set before adjustPosition
     * because adjustPosition reads whether view4Item is showing.
     */
    fun initView(act: BaseActivity) {
        this.activity = act

        // The cancel button is shown unless the preference keyed by the logged-in user's uid is
        // false. It defaults to true.
        findViewById<FrameLayout>(R.id.viewCancel).setVisible(AppPrefs.getBool("SHOW_OLD_USER_ROULETTE_CALL_GIVE_UP" + UserManager.getLoginUser().uid, true))
        findViewById<View>(R.id.viewTopUpgradeTips1).setVisible(false)
        findViewById<View>(R.id.viewTopUpgradeTips2).setVisible(true)
        findViewById<LinearLayout>(R.id.view4Item).setVisible(false)

        adjustPosition()
        initClick()
        initData()
    }

    /**
     * Only the most recently stored animator of each kind is cancelled.
     */
    fun onDestroy() {
        viewTopAnimator?.cancel()
        viewBottomAnimator?.cancel()
    }

    fun playBottomViewAnimation() {
        // The guard keeps the bottom fade from restarting when startContentAnimation is called
        // more than once.
        if (!isPlayBottomViewAnimation) {
            LogUtil.info(TAG, "playBottomViewAnimation()---   come in")
            isPlayBottomViewAnimation = true
            val animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = ANIMATIN_DURATION
            }
            animator.start()
            animator.addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                findViewById<LinearLayout>(R.id.viewBottom)?.apply {
                    alpha = value
                }
            }
            viewBottomAnimator = animator
        }
    }

    /**
     * This method has no guard. Each call starts a new top fade and replaces viewTopAnimator, so
     * onDestroy can cancel only the latest one.
     */
    fun startContentAnimation() {
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = ANIMATIN_DURATION
        }
        animator.start()
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            findViewById<LinearLayout>(R.id.viewTop)?.apply {
                alpha = value
            }
            // The bottom fade starts only once the top fade reaches exactly 1f, which is the end
            // value of ofFloat(0f, 1f). Because the animator reaches that value at its end, the
            // bottom block appears after the top one.
            if (value == 1f) {
                playBottomViewAnimation()
            }
        }
        viewTopAnimator = animator
    }


}
