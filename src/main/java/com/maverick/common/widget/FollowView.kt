/*
 * Shows a follow button that switches among follow, follow-back, requested, following and friend
 * labels inside one inflated layout, with sizes and colors taken from XML attributes at
 * construction. Callers drive it through setFollowStatus, which hides the progress overlay and
 * picks one show method from the target status and AppUserManager.isFollowRequestValid. Each show
 * method makes one label visible and sets or clears click handling. Every show method reads the
 * shared padding fields and shapeDrawable, and showFollowing and showFriends replace
 * shapeDrawable, so later states reuse their drawable. In the follow state, DebouncedClickListener
 * drops rapid taps, can swap the label for the progress overlay, and then calls onFollowClick.
 */
package com.maverick.common.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SizeUtils
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.kotlin_ext.logMethodPath
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.base.kotlin_ext.setVisibleOrInvisible
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.util.AppContext
import com.maverick.base.util.FontUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.RippleUtil
import com.maverick.common.StyleableIds
import com.maverick.lobby.R

class FollowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    // The setter gets its own JVM name so setOnFollowClick below can keep the lambda form.
    @set:JvmName("assignOnFollowClick")
    var onFollowClick: ((view: View) -> Unit)? = null
    var onFollowingClick: ((view: View) -> Unit)? = null

    /** Same as assigning [onFollowClick]. */
    fun setOnFollowClick(listener: (view: View) -> Unit) {
        onFollowClick = listener
    }
    /**
     * Corner radius counted in dp. It is converted with SizeUtils.dp2px for shapeDrawable, so the
     * default 5 becomes 15 px at density 3, but it is passed to the ripple unconverted.
     */
    var followRadius: Float = 0F
    /**
     * Background that each show method reapplies. It stays null for a backgroundType other than 1
     * or 2 until showFollowing or showFriends builds one.
     */
    var shapeDrawable: Drawable? = null
    /**
     * When true, an accepted follow tap hides the labels behind viewFollowProgress. The overlay
     * stays until setFollowStatus or updateProgress(false) hides it.
     */
    var followHasProgress: Boolean = false
    /**
     * Pixel paddings read once in init and reapplied to whichever label a show method reveals.
     * Changing them later only affects the next show call.
     */
    var paddingLeft: Float = 0f
    var paddingRight: Float = 0f
    var paddingTop: Float = 0f
    var paddingBottom: Float = 0f

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_view_follow, this, true)

        // Indices are positions in StyleableIds.FollowView. The array is recycled below once every
        // read is done, so no read may move after that call.
        val attr = context.obtainStyledAttributes(attrs, StyleableIds.FollowView)
        // Defaults are backgroundType 1, font type 3 and a text size of 16 sp.
        val backgroundType = attr.getInt(11, 1)
        val textFontType = attr.getInt(10, 3)
        attr.getString(7)
        val followingText = attr.getString(12)
        val textSize = attr.getFloat(9, 16F)
        // getDimension returns pixels. The defaults are 5 dp vertically and 10 dp horizontally,
        // converted through SizeUtils.
        paddingBottom = attr.getDimension(2, SizeUtils.dp2px(5f).toFloat())
        paddingTop = attr.getDimension(5, SizeUtils.dp2px(5f).toFloat())
        paddingLeft = attr.getDimension(3, SizeUtils.dp2px(10F).toFloat())
        paddingRight = attr.getDimension(4, SizeUtils.dp2px(10f).toFloat())
        followHasProgress = attr.getBoolean(1, false)
        // Read as a plain float, so it is a dp count and not a dimension resource; the conversion
        // happens wherever it is used.
        followRadius = attr.getFloat(6, 5f)
        // Used only when backgroundType is neither 1 nor 2.
        val dashChartTextColor = attr.getColor(
            8, resources.getColor(
                R.color.color_34FF60
            )
        )
        attr.recycle()


        // Values 1, 2 and 3 give the black, heavy and medium faces to four labels. Any other value
        // keeps the layout's typeface. textFollowingView is not in this set and gets the medium
        // face further down.
        when (textFontType) {
            1 -> {
                findViewById<TextView>(R.id.textFollowView).setTypeface(
                    FontUtil.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_black),
                    Typeface.NORMAL
                )
                findViewById<TextView>(R.id.textFollowBackView).setTypeface(
                    FontUtil.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_black),
                    Typeface.NORMAL
                )
                findViewById<TextView>(R.id.textFollowRequestedView).setTypeface(
                    FontUtil.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_black),
                    Typeface.NORMAL
                )
                findViewById<TextView>(R.id.textFriendView).setTypeface(
                    FontUtil.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_black),
                    Typeface.NORMAL
                )
            }
            2 -> {
                findViewById<TextView>(R.id.textFollowView).setTypeface(
                    FontUtil.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_heavy),
                    Typeface.NORMAL
                )
                findViewById<TextView>(R.id.textFollowBackView).setTypeface(
                    FontUtil.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_heavy),
                    Typeface.NORMAL
                )
                findViewById<TextView>(R.id.textFollowRequestedView).setTypeface(
                    FontUtil.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_heavy),
                    Typeface.NORMAL
                )
                findViewById<TextView>(R.id.textFriendView).setTypeface(
                    FontUtil.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_heavy),
                    Typeface.NORMAL
                )
            }
            3 -> {
                findViewById<TextView>(R.id.textFollowView).setTypeface(
                    FontUtil.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_medium),
                    Typeface.NORMAL
                )
                findViewById<TextView>(R.id.textFollowBackView).setTypeface(
                    FontUtil.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_medium),
                    Typeface.NORMAL
                )
                findViewById<TextView>(R.id.textFollowRequestedView).setTypeface(
                    FontUtil.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_medium),
                    Typeface.NORMAL
                )
                findViewById<TextView>(R.id.textFriendView).setTypeface(
                    FontUtil.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_medium),
                    Typeface.NORMAL
                )
            }
        }

        // Types 1 and 2 build a rounded drawable with the default white10 fill and the fixed label
        // colors. Every other value uses the XML text color and builds no drawable.
        when (backgroundType) {
            // Type 1 applies the drawable at once and tints the loading spinner black.
            1 -> {
                shapeDrawable =
                    getShapeDrawable(cornerRadius = SizeUtils.dp2px(followRadius).toFloat())
                background = shapeDrawable
                findViewById<TextView>(R.id.textFollowView).setTextColor(
                    resources.getColor(
                        R.color.color_34FF60
                    )
                )
                findViewById<TextView>(R.id.textFollowBackView).setTextColor(
                    resources.getColor(
                        R.color.color_34FF60
                    )
                )
                findViewById<TextView>(R.id.textFollowingView).setTextColor(
                    resources.getColor(
                        R.color
                            .colorWhite70
                    )
                )
                findViewById<TextView>(R.id.textFriendView).setTextColor(
                    resources.getColor(
                        R.color
                            .colorWhite70
                    )
                )
                findViewById<ProgressBar>(R.id.viewFollowLoading).indeterminateTintList =
                    (ColorStateList.valueOf(ContextCompat.getColor(AppContext.getContext(), R.color.colorBlack)))
            }
            // Type 2 is the same as type 1 except that the spinner is tinted color_34FF60. Its
            // background is applied after the when.
            2 -> {
                shapeDrawable =
                    getShapeDrawable(cornerRadius = SizeUtils.dp2px(followRadius).toFloat())
                findViewById<TextView>(R.id.textFollowView).setTextColor(
                    resources.getColor(
                        R.color.color_34FF60
                    )
                )
                findViewById<TextView>(R.id.textFollowBackView).setTextColor(
                    resources.getColor(
                        R.color.color_34FF60
                    )
                )
                findViewById<TextView>(R.id.textFollowingView).setTextColor(
                    resources.getColor(
                        R.color
                            .colorWhite70
                    )
                )
                findViewById<TextView>(R.id.textFriendView).setTextColor(
                    resources.getColor(
                        R.color
                            .colorWhite70
                    )
                )
                findViewById<ProgressBar>(R.id.viewFollowLoading).indeterminateTintList =
                    (ColorStateList.valueOf(ContextCompat.getColor(AppContext.getContext(), R.color.color_34FF60)))
            }
            else -> {
                // No drawable is built here, so shapeDrawable stays null and the assignment after
                // the when clears the background.
                findViewById<TextView>(R.id.textFollowView).setTextColor(
                    dashChartTextColor
                )
                findViewById<TextView>(R.id.textFollowBackView).setTextColor(
                    dashChartTextColor
                )
                findViewById<TextView>(R.id.textFollowingView).setTextColor(
                    dashChartTextColor
                )
                findViewById<TextView>(R.id.textFriendView).setTextColor(
                    dashChartTextColor
                )
                // The requested label keeps white70 even when the other labels use the XML color.
                findViewById<TextView>(R.id.textFollowRequestedView).setTextColor(
                    resources.getColor(
                        R.color
                            .colorWhite70
                    )
                )
            }
        }
        // Applies whatever the chosen branch left in shapeDrawable, including null.
        background = shapeDrawable

        // Only these three labels take the XML size, in sp. The following and friend labels keep
        // the size from the layout.
        findViewById<TextView>(R.id.textFollowView).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        findViewById<TextView>(R.id.textFollowBackView).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        findViewById<TextView>(R.id.textFollowRequestedView).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        findViewById<TextView>(R.id.textFollowView).setPadding(
            paddingLeft.toInt(),
            paddingTop.toInt(),
            paddingRight.toInt(),
            paddingBottom.toInt()
        )
        findViewById<TextView>(R.id.textFollowBackView).setPadding(
            paddingLeft.toInt(),
            paddingTop.toInt(),
            paddingRight.toInt(),
            paddingBottom.toInt()
        )
        findViewById<TextView>(R.id.textFollowRequestedView).setPadding(
            paddingLeft.toInt(),
            paddingTop.toInt(),
            paddingRight.toInt(),
            paddingBottom.toInt()
        )
        // A missing attribute gives null, and then the layout's text stays.
        if (followingText != null) {
            findViewById<TextView>(R.id.textFollowingView).text = followingText
        }
        findViewById<TextView>(R.id.textFollowingView).setTypeface(
            FontUtil.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_medium),
            Typeface.NORMAL
        )
        // Right padding is zero here. showFollowing later applies the full paddingRight to this
        // label.
        findViewById<TextView>(R.id.textFollowingView).setPadding(
            paddingLeft.toInt(),
            paddingTop.toInt(),
            0,
            paddingBottom.toInt()
        )
        // The ripple gets the raw dp value of followRadius, not the pixel radius that
        // shapeDrawable uses.
        RippleUtil.applyRippleBackground(findViewById(R.id.viewFollowClick), followRadius)
    }

    /**
     * Follow state: the label and the viewFollowClick overlay show, and taps on the overlay go
     * through DebouncedClickListener with a 1000 ms window and no method-path logging.
     */
    private fun showFollow() {
        // Once showFollowing or showFriends has run, shapeDrawable holds their drawable, so this
        // state reuses it.
        background = shapeDrawable
        findViewById<TextView>(R.id.textFollowView).setPadding(
            paddingLeft.toInt(),
            paddingTop.toInt(),
            paddingRight.toInt(),
            paddingBottom.toInt()
        )
        findViewById<TextView>(R.id.textFollowView).setVisibleOrGone(true)
        findViewById<TextView>(R.id.textFollowingView).setVisibleOrGone(false)
        findViewById<TextView>(R.id.textFollowBackView).setVisibleOrGone(false)
        findViewById<View>(R.id.viewFollowClick).setVisibleOrGone(true)
        findViewById<TextView>(R.id.textFollowRequestedView).setVisibleOrGone(false)
        findViewById<TextView>(R.id.textFriendView).setVisibleOrGone(false)

        // View.setOnClickListener marks a view clickable even when given null, so clickable is
        // reset afterwards. Without that, the outer view would keep taking taps that the following
        // or friend listener used to handle.
        setOnClickListener(null)
        isClickable = false
        findViewById<View>(R.id.viewFollowClick).setOnClickListener(
            DebouncedClickListener(
                false,
                findViewById<View>(R.id.viewFollowClick),
                1000,
                false,
                this
            )
        )
    }

    /**
     * Same layout and click setup as showFollow, but with the follow-back label and
     * FollowClickListener using the same arguments.
     */
    private fun showFollowBack() {
        background = shapeDrawable
        findViewById<TextView>(R.id.textFollowBackView).setPadding(
            paddingLeft.toInt(),
            paddingTop.toInt(),
            paddingRight.toInt(),
            paddingBottom.toInt()
        )
        findViewById<TextView>(R.id.textFollowView).setVisibleOrGone(false)
        findViewById<TextView>(R.id.textFollowingView).setVisibleOrGone(false)
        findViewById<TextView>(R.id.textFollowBackView).setVisibleOrGone(true)
        findViewById<View>(R.id.viewFollowClick).setVisibleOrGone(true)
        findViewById<TextView>(R.id.textFollowRequestedView).setVisibleOrGone(false)
        findViewById<TextView>(R.id.textFriendView).setVisibleOrGone(false)

        setOnClickListener(null)
        isClickable = false
        findViewById<View>(R.id.viewFollowClick).setOnClickListener(
            FollowClickListener(
                false,
                findViewById<View>(R.id.viewFollowClick),
                1000,
                false,
                this
            )
        )
    }

    /**
     * Nothing in this state can be tapped: the overlay is hidden and the outer view's listener and
     * clickable flag are cleared.
     */
    private fun showFollowRequested() {
        background = shapeDrawable
        findViewById<TextView>(R.id.textFollowRequestedView).setPadding(
            paddingLeft.toInt(),
            paddingTop.toInt(),
            paddingRight.toInt(),
            paddingBottom.toInt()
        )
        findViewById<TextView>(R.id.textFollowView).setVisibleOrGone(false)
        findViewById<TextView>(R.id.textFollowingView).setVisibleOrGone(false)
        findViewById<TextView>(R.id.textFollowBackView).setVisibleOrGone(false)
        findViewById<View>(R.id.viewFollowClick).setVisibleOrGone(false)
        findViewById<TextView>(R.id.textFollowRequestedView).setVisibleOrGone(true)
        findViewById<TextView>(R.id.textFriendView).setVisibleOrGone(false)
        setOnClickListener(null)
        isClickable = false
        LogUtil.info("FollowView", "showFollowRequested()---    ")
    }

    /**
     * interL is a font resource passed to FontUtil.getTypeface. textFollowingView is not changed,
     * so it keeps the medium face set in init.
     */
    fun setAllTextViewFontStyle(interL: Int) {
        findViewById<TextView>(R.id.textFollowView).setTypeface(
            FontUtil.getTypeface(interL),
            Typeface.NORMAL
        )
        findViewById<TextView>(R.id.textFollowBackView).setTypeface(
            FontUtil.getTypeface(interL),
            Typeface.NORMAL
        )
        findViewById<TextView>(R.id.textFollowRequestedView).setTypeface(
            FontUtil.getTypeface(interL),
            Typeface.NORMAL
        )
        findViewById<TextView>(R.id.textFriendView).setTypeface(
            FontUtil.getTypeface(interL),
            Typeface.NORMAL
        )
    }

    /**
     * Applies one uniform auto-size range to all five labels. With the default pixel unit, min and
     * max are pixels, and the step defaults to 2 dp, which is 6 px at density 3. The platform
     * throws IllegalArgumentException for a min above max or for values that are not positive.
     */
    fun setAutoSizeTextTypeUniformWithConfiguration(
        autoSizeMinTextSize: Int, autoSizeMaxTextSize: Int,
        autoSizeStepGranularity: Int = 2.dpToPx(), unit: Int = TypedValue.COMPLEX_UNIT_PX
    ) {
        findViewById<TextView>(R.id.textFollowView).setAutoSizeTextTypeUniformWithConfiguration(
            autoSizeMinTextSize, autoSizeMaxTextSize, autoSizeStepGranularity, unit
        )
        findViewById<TextView>(R.id.textFollowBackView).setAutoSizeTextTypeUniformWithConfiguration(
            autoSizeMinTextSize, autoSizeMaxTextSize, autoSizeStepGranularity, unit
        )
        findViewById<TextView>(R.id.textFollowingView).setAutoSizeTextTypeUniformWithConfiguration(
            autoSizeMinTextSize, autoSizeMaxTextSize, autoSizeStepGranularity, unit
        )
        findViewById<TextView>(R.id.textFriendView).setAutoSizeTextTypeUniformWithConfiguration(
            autoSizeMinTextSize, autoSizeMaxTextSize, autoSizeStepGranularity, unit
        )
        findViewById<TextView>(R.id.textFollowRequestedView).setAutoSizeTextTypeUniformWithConfiguration(
            autoSizeMinTextSize, autoSizeMaxTextSize, autoSizeStepGranularity, unit
        )
    }


    /**
     * Maps targetUserStatus: 0 and unknown values show requested or follow, 1 shows requested or
     * follow back, 2 shows following, and 3 shows friends. For example, status 1 with a valid
     * request shows requested. Returns this so calls can be chained.
     */
    fun setFollowStatus(userId: String, targetUserStatus: Int, selfStatus: Int): FollowView {
        // Clears any progress overlay left by an earlier tap before the new state is chosen.
        findViewById<FrameLayout>(R.id.viewFollowProgress).setVisibleOrGone(false)
        val status = targetUserStatus
        when (status) {
            0 -> {
                if (AppUserManager.isFollowRequestValid(userId, targetUserStatus, selfStatus)) {
                    showFollowRequested()
                } else {
                    showFollow()
                }
            }

            1 -> {
                if (AppUserManager.isFollowRequestValid(userId, targetUserStatus, selfStatus)) {
                    showFollowRequested()
                } else {
                    showFollowBack()
                }
            }

            2 -> {
                showFollowing()
            }

            3 -> {
                showFriends()
            }
            else -> if (AppUserManager.isFollowRequestValid(userId, targetUserStatus, selfStatus)) {
                showFollowRequested()
            } else {
                showFollow()
            }
        }

        return this
    }

    /**
     * Replaces shapeDrawable with a white10 fill at the converted radius, so later show calls
     * reuse this drawable. The whole view becomes the tap target with a 500 ms window.
     */
    fun showFollowing() {
        shapeDrawable = getShapeDrawable(
            fillColor = ColorStateList.valueOf(resources.getColor(R.color.colorWhite10)),
            cornerRadius = SizeUtils.dp2px(followRadius).toFloat()
        )

        background = shapeDrawable
        findViewById<TextView>(R.id.textFollowingView).setPadding(
            paddingLeft.toInt(),
            paddingTop.toInt(),
            paddingRight.toInt(),
            paddingBottom.toInt()
        )
        // Making the label non-clickable lets its touches reach the parent's listener.
        findViewById<TextView>(R.id.textFollowingView).isClickable = false
        findViewById<TextView>(R.id.textFollowView).setVisibleOrGone(false)
        findViewById<TextView>(R.id.textFollowingView).setVisibleOrGone(true)
        findViewById<TextView>(R.id.textFollowBackView).setVisibleOrGone(false)
        findViewById<View>(R.id.viewFollowClick).setVisibleOrGone(false)
        findViewById<TextView>(R.id.textFollowRequestedView).setVisibleOrGone(false)
        findViewById<TextView>(R.id.textFriendView).setVisibleOrGone(false)

        setOnClickListener(
            FollowingClickListener(
                false,
                this,
                500,
                false,
                this
            )
        )
    }

    /**
     * Same as showFollowing, but with the friend label and FollowingAltClickListener.
     */
    fun showFriends() {
        shapeDrawable = getShapeDrawable(
            fillColor = ColorStateList.valueOf(resources.getColor(R.color.colorWhite10)),
            cornerRadius = SizeUtils.dp2px(followRadius).toFloat()
        )
        background = shapeDrawable
        findViewById<TextView>(R.id.textFriendView).setPadding(
            paddingLeft.toInt(),
            paddingTop.toInt(),
            paddingRight.toInt(),
            paddingBottom.toInt()
        )
        findViewById<TextView>(R.id.textFriendView).isClickable = false
        findViewById<TextView>(R.id.textFollowView).setVisibleOrGone(false)
        findViewById<TextView>(R.id.textFollowingView).setVisibleOrGone(false)
        findViewById<TextView>(R.id.textFollowBackView).setVisibleOrGone(false)
        findViewById<View>(R.id.viewFollowClick).setVisibleOrGone(false)
        findViewById<TextView>(R.id.textFollowRequestedView).setVisibleOrGone(false)
        findViewById<TextView>(R.id.textFriendView).setVisibleOrGone(true)

        setOnClickListener(
            FollowingAltClickListener(
                false,
                this,
                500,
                false,
                this
            )
        )
    }

    /**
     * Only switches the overlay. Labels hidden by a tap stay invisible until a show method makes
     * them visible again.
     */
    fun updateProgress(show: Boolean) {
        findViewById<FrameLayout>(R.id.viewFollowProgress).setVisibleOrGone(show)
    }

    /**
     * Get shape drawable
     *
     * @param fillColor      填充颜色
     * @param strokeColor   边框颜色
     * @param strokeWidth   边框宽度
     * @param dashWidth     虚线宽度
     * @param dashGap       虚线之间空隙
     * @param cornerRadius  圆角半径
     * @return GradientDrawable
     */
    private fun getShapeDrawable(
        fillColor: ColorStateList = ColorStateList.valueOf(resources.getColor(R.color.colorWhite10)),
        strokeColor: ColorStateList = ColorStateList.valueOf(resources.getColor(R.color.colorWhite10)),
        strokeWidth: Int = 0,
        dashWidth: Float = 1f,
        dashGap: Float = 0f,
        cornerRadius: Float = 360f
    ): Drawable {
        // Every call in this class passes only a fill color and a radius. With the stroke width
        // left at 0, no border is drawn, and with dashGap at 0 any stroke would be solid.
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            this.cornerRadius = cornerRadius
            color = fillColor
            setStroke(strokeWidth, strokeColor, dashWidth, dashGap)
        }
    }

    /**
     * Tap handler for the follow state. target is the view whose last click time is tracked. logIt
     * is the FollowView whose progress overlay and onFollowClick are used.
     */
    class DebouncedClickListener(
        val logBeforeClick: Boolean,
        val target: View,
        val debounceMillis: Long,
        val logAfterClick: Boolean,
        val logIt: FollowView
    ) : View.OnClickListener {

        override fun onClick(it: View) {
            ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
            if (logBeforeClick) {
                logMethodPath()
            }
            // uptimeMillis does not jump when the wall clock changes, so the debounce gap stays
            // consistent.
            val now = SystemClock.uptimeMillis()
            val lastTime: Long = ClickTimeTracker.elapsedSinceLastClick(target, now)
            // A tap passes when the tracked value exceeds debounceMillis or target is Checkable.
            // With debounceMillis 1000 and a returned 600, the tap is dropped and nothing is
            // recorded.
            if (lastTime > debounceMillis || target is Checkable) {
                // Only accepted taps are recorded, so a burst of dropped taps does not extend the
                // window.
                target.setLastClickTime(now)
                if (logAfterClick) {
                    logMethodPath()
                }
                // Labels become invisible rather than gone, so the button keeps its size while the
                // overlay shows.
                if (logIt.followHasProgress) {
                    logIt.findViewById<FrameLayout>(R.id.viewFollowProgress).setVisibleOrGone(true)
                    logIt.findViewById<TextView>(R.id.textFollowView).setVisibleOrInvisible(false)
                    logIt.findViewById<TextView>(R.id.textFollowBackView).setVisibleOrInvisible(false)
                }
                // The callback receives the FollowView itself, not the tapped overlay.
                logIt.onFollowClick?.invoke(logIt)
            }
        }
    }
}
