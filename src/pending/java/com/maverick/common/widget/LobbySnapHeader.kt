/*
 * Pull-to-refresh header whose image and text fade in and rise into place as the user pulls, with
 * a vibration when release-to-refresh is reached. init inflates the layout and offsets both views
 * downward. onMoving then recomputes their alpha and offset from each drag update, and
 * onStateChanged handles the vibration.
 */
package com.maverick.common.widget

import android.content.Context
import android.os.Vibrator
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent

class LobbySnapHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    layoutId: Int = R.layout.header_chatlist_refresh
) : SimpleComponent(context, attrs, defStyleAttr), RefreshHeader {

    /**
     * Declared above init, so it already holds its value when init applies the starting offset.
     */
    private var defaultTranslationY = SizeUtils.dp2px(30f)
    private var coefficient: Float = 0.8f
    private val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    private lateinit var imageSnapHead: View
    private lateinit var textSnapHead: View

    init {
        View.inflate(context, layoutId, this).apply {
            imageSnapHead = findViewById(R.id.imageSnapHead)
            textSnapHead = findViewById(R.id.textSnapHead)
            imageSnapHead.translationY = defaultTranslationY.toFloat()
            textSnapHead.translationY = defaultTranslationY.toFloat()
        }
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight)
        // percent is 0 at rest and 1 when the pull equals the header height.
        imageSnapHead.alpha = percent
        textSnapHead.alpha = percent
        // Example with a defaultTranslationY of 90 px: offset 50 gives 90 − 40 = 50, and offset
        // 120 gives −6, which the next line clamps to 0 so the views stop at their resting
        // position.
        var currentY = defaultTranslationY - offset * coefficient
        if (currentY < 0) currentY = 0f
        imageSnapHead.translationY = currentY
        textSnapHead.translationY = currentY
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        super.onStateChanged(refreshLayout, oldState, newState)
        LogUtil.debug("onStateChanged===>newState=$newState")
        when (newState) {
            RefreshState.ReleaseToRefresh -> {
                vibrate(pattern = 2)
            }
            else -> {
            }
        }
    }
}
