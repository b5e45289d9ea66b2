/*
 * Keeps a shared flag true only while the observed view is scrolled to the very top.
 * DragTouchListener reads that flag when a touch begins.
 */
package app.preview.drag

import android.util.Log
import android.view.View
import kotlin.jvm.internal.Ref

/**
 *  Description :  定义滑动事件的实现逻辑
 */
class ScrollTopListener(private val isScrollTop: Ref.BooleanRef) : View.OnScrollChangeListener {
    /**
     * Only scrollY matters. Any vertical offset other than 0 turns the flag false until the view
     * returns to 0.
     */
    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        /**
         * 不滑动到最顶端不关闭该界面
         */
        isScrollTop.element = scrollY == 0
        Log.d("DragImageFinishDelegate", "initBigImageView: setOnScrollChangeListener=>" + scrollY + " ---" + oldScrollY)
    }
}
