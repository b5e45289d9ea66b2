/*
 * Inflates a tips popup layout at construction, then fades its icon, title, subtitle and play
 * video view to full opacity once initView is called. All four animations start together, each
 * lasting 1000 ms with a ThresholdSquareInterpolator built with 0.8f. The fade shows only if the
 * layout gives those views an alpha below 1.
 */
package com.maverick.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.maverick.common.picture.utils.ThresholdSquareInterpolator
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.popup_party_play_video_tips_view.view.*

class PopupPartyPlayVideoTipsView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(context, attributeSet) {

    private val TAG = PopupPartyPlayVideoTipsView::class.java.simpleName

    init {
        LayoutInflater.from(context).inflate(R.layout.popup_party_play_video_tips_view, this, true)
    }

    fun initView() {
        // initView must run after construction, because the synthetic accessors need the inflated
        // children; calling it again restarts the animations toward alpha 1.
        viewTopIcon.animate().alpha(1f).setInterpolator(ThresholdSquareInterpolator(0.8f))
            .setDuration(1000).start()
        viewTitle.animate().alpha(1f).setInterpolator(ThresholdSquareInterpolator(0.8f))
            .setDuration(1000).start()
        viewSubtitle.animate().alpha(1f).setInterpolator(ThresholdSquareInterpolator(0.8f))
            .setDuration(1000).start()
        viewPlayPopupPartyVideo.animate().alpha(1f).setInterpolator(ThresholdSquareInterpolator(0.8f))
            .setDuration(1000).start()
    }
}
