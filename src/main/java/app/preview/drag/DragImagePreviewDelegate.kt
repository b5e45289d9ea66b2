/*
 * Wires the drag-to-dismiss behaviour onto the imagePreview view inside rootView. Mutable Ref
 * holders are created once and shared between ScrollTopListener, which writes the scroll-top flag,
 * and DragTouchListener, which reads it and records touch coordinates and times. Both the touch
 * listener and SingleClickListener end the gesture by calling onDismiss on this delegate.
 */
package app.preview.drag

import android.view.View
import androidx.core.view.ViewCompat
import com.blankj.utilcode.util.ScreenUtils
import com.maverick.base.widget.RoundImageView
import com.maverick.lobby.R
import kotlin.jvm.internal.Ref

/**
 *  Description :  将一些实际的操作，多放在代理类中实现
 */
class DragImagePreviewDelegate(private val rootView: View) {

    /**
     * Read once, when the class is first loaded. A downward drag of this many pixels would shrink
     * the image to scale 0.
     */
    companion object {
        @JvmField
        val dragThreshold = ScreenUtils.getScreenHeight() // 下滑距离的参考值，用于计算缩放比例
    }

    /**
     * Set by the host. It is called when a drag or tap ends the preview. While it is null, those
     * gestures only reset or leave the view.
     */
    var onDismiss: (() -> Unit)? = null

    init {
        ViewCompat.setTransitionName(rootView.findViewById<RoundImageView>(R.id.imagePreview), "arg_snap_view_anim")
        // Ref holders let several listener objects read and write the same values across events.
        val downY = Ref.FloatRef() // 触摸处的Y坐标
        val downX = Ref.FloatRef() // 触摸处的X坐标
        val downTime = Ref.LongRef()
        val upTime = Ref.LongRef()
        val upY = Ref.FloatRef()
        val moveY = Ref.FloatRef()
        val moveX = Ref.FloatRef()
        val isScrollTop = Ref.BooleanRef()
        // Starts as true so a drag is allowed before any scroll event has arrived.
        isScrollTop.element = true
        var isCanScrollFinish = Ref.BooleanRef() // 记录是否进行拉伸
        rootView.findViewById<RoundImageView>(R.id.imagePreview).setOnScrollChangeListener(ScrollTopListener(isScrollTop))
        isScrollTop.element = true
        rootView.findViewById<RoundImageView>(R.id.imagePreview).setOnTouchListener(
                DragTouchListener(
                        downTime = downTime,
                        canScrollFinish = isCanScrollFinish,
                        scrollTop = isScrollTop,
                        downY = downY,
                        downX = downX,
                        moveY = moveY,
                        moveX = moveX,
                        view = rootView,
                        upTime = upTime,
                        upY = upY,
                        owner = this@DragImagePreviewDelegate
                )
        )
        val imagePreview = rootView.findViewById<RoundImageView>(R.id.imagePreview)
        // Accepts a click only if more than 500 ms have passed since the last one, with tracking
        // off both before and after acceptance.
        imagePreview.setOnClickListener(SingleClickListener(false, imagePreview, 500L, false, this))
    }
}
