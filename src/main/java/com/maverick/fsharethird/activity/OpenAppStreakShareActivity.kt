/*
 * Shows a full-screen card of the user's app-open streak that they can share or dismiss. onCreate
 * inflates the layout, gives the streak views to the shared OpenAppStreakBinder to fill, then
 * resizes the share and cancel buttons and scales their container to fit the screen. Finally it
 * attaches debounced click listeners to the background, share and cancel views. Enter and exit
 * transitions are both set to none, so the screen appears and disappears without animation.
 */
package com.maverick.fsharethird.activity

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import statusbar.StatusBarHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.util.AppContext
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.StringUtils
import com.maverick.common.widget.MovingHeadView
import com.maverick.fsharethird.delegate.OpenAppStreakBinder
import com.maverick.lobby.R
import de.hdodenhof.circleimageview.CircleImageView

@Route(path = "/sharethird/shareopenappstreak")
class OpenAppStreakShareActivity : BaseActivity() {
    
    /**
     * Exposed as a plain public field rather than through a getter; onCreate uses it to bind every
     * streak view in one call.
     */
    @JvmField
    val shareDelegate = OpenAppStreakBinder()
    
    override fun isSwipeBackEnabled(): Boolean {
        return false
    }
    
    override fun finish() {
        super.finish()
        // Runs after super.finish() so that the exit animation is turned off for this close as
        // well.
        overridePendingTransition(0, 0)
    }
    
    override fun isInAppNotificationEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val statusBarHelper = StatusBarHelper()
        statusBarHelper.setStatusBarColor(this, resources.getColor(R.color.colorBlack), 1)
        statusBarHelper.setLightMode(this, false)

        // Paired with the override in finish(), so opening and closing this screen both skip the
        // transition animation.
        overridePendingTransition(0, 0)
        setContentView(R.layout.activity_open_app_streak_share)
        intent.getIntExtra("come_from", 0)
        val root = findViewById<FrameLayout>(R.id.root)
        val viewBg = findViewById<View>(R.id.viewBg)
        val imageUser = findViewById<MovingHeadView>(R.id.imageUser)
        val imageUserShare = findViewById<CircleImageView>(R.id.imageUserShare)
        val tvNick = findViewById<TextView>(R.id.tvNick)
        val tvNickTooLong = findViewById<TextView>(R.id.tvNickTooLong)
        val tvDate = findViewById<TextView>(R.id.tvDate)
        val tvStreak = findViewById<TextView>(R.id.tvStreak)
        val tvLongerStreak = findViewById<TextView>(R.id.tvLongerStreak)
        val tvDayTips = findViewById<TextView>(R.id.tvDayTips)
        val viewRightTopIcon = findViewById<View>(R.id.viewRightTopIcon)
        val viewLeftBottomIcon = findViewById<View>(R.id.viewLeftBottomIcon)
        // Hands all eleven views over at once, so the card's content comes entirely from
        // OpenAppStreakBinder; the final false is a flag passed through as is.
        shareDelegate.bindOpenAppStreak(
            viewBg,
            imageUser,
            imageUserShare,
            tvNick,
            tvNickTooLong,
            tvDate,
            tvStreak,
            tvLongerStreak,
            tvDayTips,
            viewRightTopIcon,
            viewLeftBottomIcon,
            false
        )

        val viewShareRoot = findViewById<FrameLayout>(R.id.viewShareRoot)
        val viewCancel = findViewById<TextView>(R.id.viewCancel)

        // These casts assume both buttons sit directly in a LinearLayout and would throw if the
        // layout nested them in another parent type.
        var viewShareRootLayoutParams = viewShareRoot.layoutParams as LinearLayout.LayoutParams
        var viewCancelRootLayoutParams = viewCancel.layoutParams as LinearLayout.LayoutParams

        // 按屏幕高度和密度调整按钮尺寸与内容缩放
        val context: Context = AppContext.getContext()
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        val heightPixels = displayMetrics.heightPixels
        val densityFlag = DensityUtil.getDensityFlag()
        val density = StringUtils.density
        // This branch covers short, dense screens; for example, 1080x1920 at density 3.0 enters
        // it, while the same height at density 2.75 falls to the else branch.
        if (heightPixels <= 1920 && density >= 3.0f) {
            // Large screens at exactly density 3.0 get the tightest layout: 33-unit buttons, with
            // the share button's top margin removed.
            if (StringUtils.isLargeScreen() && density == 3.0f) {
                viewShareRootLayoutParams.height = DensityUtil.designPxConvertRealPxFactor(33f)
                viewCancelRootLayoutParams.height = DensityUtil.designPxConvertRealPxFactor(33f)
                viewShareRootLayoutParams.topMargin = DensityUtil.designPxConvertRealPxFactor(0f)
                viewCancelRootLayoutParams.topMargin = DensityUtil.designPxConvertRealPxFactor(4f)
                findViewById<LinearLayout>(R.id.viewRootStreakAndBtns).scaleX = 0.8f
                findViewById<LinearLayout>(R.id.viewRootStreakAndBtns).scaleY = 0.8f
            } else {
                viewShareRootLayoutParams.height = DensityUtil.designPxConvertRealPxFactor(36f)
                viewCancelRootLayoutParams.height = DensityUtil.designPxConvertRealPxFactor(36f)
                viewShareRootLayoutParams.topMargin = DensityUtil.designPxConvertRealPxFactor(8f)
                viewCancelRootLayoutParams.topMargin = DensityUtil.designPxConvertRealPxFactor(8f)
                findViewById<LinearLayout>(R.id.viewRootStreakAndBtns).scaleX = 0.8f
                findViewById<LinearLayout>(R.id.viewRootStreakAndBtns).scaleY = 0.8f
            }
        } else {
            // A density other than 3.0 here leaves the XML sizes and scale untouched; the same
            // happens at 3.0 when the height is above 2168.
            if (density == 3.0f) {
                if (heightPixels <= 2100) {
                    viewShareRootLayoutParams.height = DensityUtil.designPxConvertRealPxFactor(48f)
                    viewCancelRootLayoutParams.height = DensityUtil.designPxConvertRealPxFactor(48f)
                    viewShareRootLayoutParams.topMargin = DensityUtil.designPxConvertRealPxFactor(8f)
                    viewCancelRootLayoutParams.topMargin = DensityUtil.designPxConvertRealPxFactor(8f)
                    findViewById<LinearLayout>(R.id.viewRootStreakAndBtns).scaleX = 0.8f
                    findViewById<LinearLayout>(R.id.viewRootStreakAndBtns).scaleY = 0.8f
                } else if (heightPixels <= 2168) {
                    viewShareRootLayoutParams.height = DensityUtil.designPxConvertRealPxFactor(48f)
                    viewCancelRootLayoutParams.height = DensityUtil.designPxConvertRealPxFactor(48f)
                    viewShareRootLayoutParams.topMargin = DensityUtil.designPxConvertRealPxFactor(8f)
                    viewCancelRootLayoutParams.topMargin = DensityUtil.designPxConvertRealPxFactor(8f)
                    findViewById<LinearLayout>(R.id.viewRootStreakAndBtns).scaleX = 0.85f
                    findViewById<LinearLayout>(R.id.viewRootStreakAndBtns).scaleY = 0.85f
                }
            }
        }
        // Assigning the params back makes each view request a new layout; changing the fields
        // alone would not resize the buttons on screen.
        viewShareRoot.layoutParams = viewShareRootLayoutParams
        viewCancel.layoutParams = viewCancelRootLayoutParams


        // 背景点击只被消费，不做处理
        root.setOnClickListener(DebouncedClickListener(false, root, 500L, false))
        // The share click draws the streak card and hands it to the share sheet (1000 ms debounce).
        viewShareRoot.setOnClickListener(OpenAppStreakShareClickListener(false, viewShareRoot, 1000L, false, this))
        // The cancel button uses the same 1000 ms debounce as share and also gets the activity
        // reference.
        viewCancel.setOnClickListener(OpenAppStreakTextClickListener(false, viewCancel, 1000L, false, this))
    }
}
