/*
 * Routes every touch on the profile screen, and handling splits on whether the cover view is
 * visible. When it is visible, all events are consumed here. Vertical drags steeper than 80°
 * resize the cover through layoutMove, and the cover RecyclerView gets only touches that start
 * inside it while it is near full height. On release the cover is reset through layoutActionUp, or
 * a quick tap by the profile owner opens the photo edit page. When the cover is hidden, children
 * get each event first. Drags steeper than 45° resize the cover photo with moveCoverPhotoUp, and a
 * downward release may animate it up to screen width. ACTION_DOWN must come first to record the
 * start point, and coverPhotoConfig must be set before any touch.
 */
package com.maverick.profile.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.visible
import com.maverick.base.modules.AlbumModule
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import com.maverick.profile.extentions.CoverAnimatorListener
import com.maverick.profile.extentions.CoverHeightUpdateListener
import com.maverick.profile.extentions.GridLayoutState
import com.maverick.profile.extentions.moveCoverPhotoUp
import gesture.TouchState
import kotlin.math.abs
import kotlin.math.atan2

class ProfileCoordinatorLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr) {

    /**
     * Minimum step in pixels that a hidden-cover move needs before onMove fires.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Holds the most recently started height animation; animating stops a second one from being
     * started while it is true.
     */
    internal var animator: ValueAnimator? = null
    internal var animating = false
    internal val TAG = "ProfileCoordinatorLayout"

    /**
     * Reference Y for per-move offsets; during vertical drags it moves in steps of 5 px rather
     * than following the finger exactly.
     */
    var lastY = 0f
    private var downTime = 0L
    var downY = 0f
    var downX = 0f
    /**
     * Snapshot of coverPhotoConfig.firstColumn taken on hidden-cover ACTION_DOWN; it must be zero
     * for the release animation and for canScroll.
     */
    var verticalOffSetActionDown = 0
    var isScrollVertical = false
    lateinit var coverPhotoConfig: GridLayoutState
    var userId = ""

    var onMove: (() -> Unit)? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Cleared on every event, so in the UP branch below it reflects only what children set
        // during super.dispatchTouchEvent.
        TouchState.consumed = false
        if (findViewById<ProfileCoverView>(R.id.viewProfileCover).visible()) {
            when (ev.action) {
                MotionEvent.ACTION_UP ,MotionEvent.ACTION_CANCEL -> {
                    // The carousel also receives the end of the gesture, so its own gesture
                    // handling sees both down and up.
                    findViewById<RecyclerView>(R.id.recyclerViewCoverPhoto).onTouchEvent(ev)
                    //部分区域滑动才做布局位置重置处理
                    if (((System.currentTimeMillis() - downTime <= 200 && downY > coverPhotoConfig.getScreenWidth() && abs(ev.y - downY) < 30f) ||
                            (isScrollVertical && abs(ev.y - lastY) > 10.dp) ||
                                abs(coverPhotoConfig.lastColumn - coverPhotoConfig.getScreenWidth()) > 0)
                    ) {
                        // Reset runs in three cases: a tap of 200 ms or less that starts below the
                        // square cover and moves under 30 px; a vertical drag whose last step
                        // exceeds 10 dp; or any release where lastColumn differs from screen
                        // width.
                        findViewById<ProfileCoverView>(R.id.viewProfileCover).layoutActionUp()
                    }

                    //滑动距离较小，当前列宽与屏幕宽度一致，直接跳转到编辑页
                    val isClick = (System.currentTimeMillis() - downTime <= 200 && downY < coverPhotoConfig.getScreenWidth() && abs(ev.y - downY) < 30f
                            && abs(ev.x - downX) < 30f && coverPhotoConfig.isColumnWidthCurrent())
                    // For example, on a 1080 px screen, a down at (100,300) and an up at (110,310)
                    // after 150 ms count as a tap, provided isColumnWidthCurrent is true.
                    if (UserManager.isCurrentUser(userId) && isClick) {
                        AlbumModule.service.launchPhotoEditPage(context)
                    }
                }

                MotionEvent.ACTION_DOWN -> {
                    downTime = System.currentTimeMillis()
                    isScrollVertical = false
                    lastY = ev.y
                    downY = ev.y
                    downX = ev.x
                    // The cover photo's current height becomes both columnWidth and the lastColumn
                    // baseline; this step is skipped if the view or its params are absent.
                    findViewById<ProfileCoverPhotoView>(R.id.viewProfileCoverPhoto)?.layoutParams?.apply {
                        coverPhotoConfig.columnWidth = height
                        coverPhotoConfig.lastColumn = coverPhotoConfig.columnWidth
                    }
                    findViewById<RecyclerView>(R.id.recyclerViewCoverPhoto).onTouchEvent(ev)
                }

                MotionEvent.ACTION_MOVE -> {
                    val offsetY = ev.y - lastY
                    // Angle from horizontal: dx=10 with dy=100 is about 84° and counts as
                    // vertical, while dx=30 with dy=100 is about 73° and does not.
                    isScrollVertical =
                        Math.toDegrees(atan2(abs(ev.y - downY).toDouble(), abs(ev.x - downX).toDouble())) > 80
                    if (isScrollVertical) {
                        findViewById<ProfileCoverView>(R.id.viewProfileCover).layoutMove(offsetY.toInt())
                    }

                    //封面接近最大高度时才把滑动交给RecyclerView
                    if (downY <= coverPhotoConfig.getScreenWidth() && abs(coverPhotoConfig.columnWidth - coverPhotoConfig.getScreenWidth()) < 10.dp) {
                        // Only touches that started within the square cover reach the carousel,
                        // and only while columnWidth is within 10 dp of screen width.
                        findViewById<RecyclerView>(R.id.recyclerViewCoverPhoto).onTouchEvent(ev)
                    }

                    // The step is truncated to a multiple of 5: 13.7 px becomes 13, then 10, so
                    // lastY advances 10 and the remainder is counted again on the next move.
                    lastY = if (isScrollVertical) lastY + offsetY.toInt() / 5 * 5 else ev.y
                }
            }
            // Every event returns true here, including actions no branch handles.
            return true
        } else {
            // Children are dispatched first, so TouchState.consumed reflects them before the
            // branches below read it.
            val dispatchTouchEvent = super.dispatchTouchEvent(ev)
            LogUtil.info(
                TAG,
                "dispatchTouchEvent:   事件处理 ev.action = ${ev.action}  visible = ${
                    findViewById<ProfileCoverView>(R.id.viewProfileCover).visible()
                }"
            )
            when (ev.action) {
                MotionEvent.ACTION_UP ,MotionEvent.ACTION_CANCEL -> {
                    val moveDistance = (ev.y - downY).toInt()
                    // Acts only on a vertical gesture that no child consumed and that began with
                    // firstColumn at zero.
                    if ((isScrollVertical && !TouchState.consumed && verticalOffSetActionDown == 0)) {
                        LogUtil.info(
                            TAG,
                            "layoutActionUp --> currentHeight = ${coverPhotoConfig.lastColumn} && moveDistance = $moveDistance"
                        )

                        // The drag must end lower than it started, with the cover still taller
                        // than calculateColumnWidth.
                        if (moveDistance > 0 && coverPhotoConfig.lastColumn > coverPhotoConfig.calculateColumnWidth()) {
                            if (coverPhotoConfig.lastColumn < coverPhotoConfig.getScreenWidth()) {
                                val distance = coverPhotoConfig.getScreenWidth() - coverPhotoConfig.lastColumn

                                LogUtil.info(TAG, "layoutActionUpToMaxHeight: distance  = $distance animating = $animating")
                                if (!animating) {
                                    val anim =
                                        ValueAnimator.ofInt(0, distance).setDuration(180)
                                    anim.interpolator = DecelerateInterpolator()
                                    anim.addUpdateListener(CoverHeightUpdateListener(this))
                                    anim.addListener(CoverAnimatorListener(this))
                                    anim.start()
                                    animator = anim
                                    animating = true
                                }
                            }
                            // Runs even when lastColumn has already reached screen width or an
                            // animation was already running.
                            findViewById<ProfileCoverView>(R.id.viewProfileCover)?.setViewVisible(true)
                        }
                    }
                }

                MotionEvent.ACTION_DOWN -> {
                    isScrollVertical = false
                    downY = ev.y
                    downX = ev.x
                    lastY = ev.y
                    findViewById<ProfileCoverPhotoView>(R.id.viewProfileCoverPhoto)?.layoutParams?.apply {
                        coverPhotoConfig.columnWidth = height
                        coverPhotoConfig.lastColumn = coverPhotoConfig.columnWidth
                    }
                    verticalOffSetActionDown = coverPhotoConfig.firstColumn
                }

                MotionEvent.ACTION_MOVE -> {
                    val offsetY = (ev.y - lastY).toInt()
                    // This threshold is lower than in the visible-cover branch: any drag with dy
                    // greater than dx counts as vertical.
                    isScrollVertical =
                        Math.toDegrees(atan2(abs(ev.y - downY).toDouble(), abs(ev.x - downX).toDouble())) > 45
                    if (isScrollVertical) {
                        when {
                            // Downward steps always go to moveCoverPhotoUp; upward steps go only
                            // while lastColumn is above calculateColumnWidth.
                            offsetY > 0 -> {
                                moveCoverPhotoUp(offsetY)
                            }
                            offsetY < 0 -> {
                                if (coverPhotoConfig.lastColumn > coverPhotoConfig.calculateColumnWidth()) {
                                    moveCoverPhotoUp(offsetY)
                                }
                            }
                        }
                    }

                    if (abs(offsetY) > touchSlop) {
                        onMove?.invoke()
                    }
                    // offsetY is already an Int here, so only the truncation to a multiple of 5
                    // applies.
                    lastY = if (isScrollVertical) lastY + offsetY / 5 * 5 else ev.y
                }
            }
            return dispatchTouchEvent
        }
    }

    /**
     * True only when firstColumn was zero at down, columnWidth is at or below the computed column
     * width, and loading is set.
     */
    val canScroll: Boolean
        get() = (verticalOffSetActionDown == 0 &&
                coverPhotoConfig.columnWidth <= coverPhotoConfig.calculateColumnWidth() && coverPhotoConfig.loading)

    companion object {
        const val TAG = "FixCoordinatorLayout"
    }
}
