/*
 * Compound view that inflates a question-and-answer item layout into itself and fills its question
 * and answer text views from a QABean.
 */
package com.maverick.profile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.maverick.base.entity.QABean
import com.maverick.lobby.R

class QAFramelayout :FrameLayout {

    /**
     * Because inflate is called with this as root and attachToRoot true, it returns this
     * FrameLayout itself, so lookups through aRootView search the inflated children.
     */
    lateinit var aRootView: View

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init(context)
    }


    /**
     * Every constructor calls this, so aRootView is set before setData can run.
     */
    private fun init(context: Context) {
        aRootView = LayoutInflater.from(context).inflate(R.layout.a_item_qa_show_layout, this, true)
    }


    /**
     * Overwrites both texts on each call, so the view can be rebound to another QABean.
     */
    fun setData(qaBean: QABean, itemClick: (View) -> Unit = {}) {

        with(aRootView) {
            findViewById<TextView>(R.id.questionTv).text = qaBean.questionDesc

            findViewById<TextView>(R.id.answerTv).text = qaBean.answer

        }

    }

}
