/*
 * Pull-to-refresh header for SmartRefreshLayout that inflates the layout given to its constructor
 * and vibrates when a pull reaches the release-to-refresh state. The refresh layout calls onMoving
 * during drags and onStateChanged on each state transition. Both methods pass the call to
 * SimpleComponent before doing anything else.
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

class LobbyFeedHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    layoutId: Int = R.layout.header_feed_refresh
) : SimpleComponent(context, attrs, defStyleAttr), RefreshHeader {

    private var defaultTranslationY = SizeUtils.dp2px(30f)
    private var coefficient: Float = 0.8f
    private val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        // Adds nothing beyond the SimpleComponent behaviour.
        super.onMoving(isDragging, percent, offset, height, maxDragHeight)
    }

    init {
        View.inflate(context, layoutId, this)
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
                // onStateChanged fires on each transition, so dragging past the threshold, back,
                // and past again vibrates each time; every other state only logs.
                vibrate(pattern = 2)
            }
            else -> {
            }
        }
    }
}
