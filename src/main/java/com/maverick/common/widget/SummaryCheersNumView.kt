/*
 * Shows a formatted cheers count and can pulse the whole view. The pulse grows it to 1.5x over 200
 * ms, waits 200 ms, then shrinks it back to 1x over 200 ms. The delayed shrink is a posted
 * Runnable kept in a field so removeAllViews can cancel it.
 */
package com.maverick.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.kotlin_ext.formatString
import com.maverick.base.modules.ProfileModule
import com.maverick.base.util.AppContext
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.view_summary_cheers_num.view.*

class SummaryCheersNumView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    // Kept as one instance so removeCallbacks can find and cancel the same posted shrink.
    private val animateRunnable = Runnable {
        animateScale()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_summary_cheers_num, this, true)
    }

    private fun animateScale() {
        runCatching {
            animate().scaleX(1f).scaleY(1f)
                .setDuration(200)
                .start()
        }
    }

    private fun animateScale2() {
        runCatching {
            animate().scaleX(1.5f).scaleY(1.5f)
                .setDuration(200)
                .withEndAction {
                    // If this pending shrink is cancelled first, the view stays at 1.5x.
                    postDelayed(animateRunnable, 200)
                }
                .start()
        }
    }

    override fun removeAllViews() {
        super.removeAllViews()
        runCatching {
            removeCallbacks(animateRunnable)
        }
    }

    fun test() {
        animateScale2()
    }

    // The text is always replaced; the pulse only runs when withAnimation is true. The count is
    // widened to Long for the profile formatter.
    fun updateCheersNum(cheersNum: Int, withAnimation: Boolean = false) {
        textCheersNum.text = AppContext.context.getString(
            R.string.summery_cheer_num,
            ProfileModule.service.formatCheersNum(cheersNum.toLong())
        )
        if (withAnimation) {
            animateScale2()
        }
    }
}
